/*
 * Loads one page of pictures for a vid through ShakeApi in the background and delivers them as the
 * callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class SetTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public SetTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String vid = params[0].toString();
			// Both params are read through toString, so numbers and Strings work; a non-numeric
			// page throws NumberFormatException and the task fails.
			int page = Integer.parseInt(params[1].toString());
			result = api.getVendorPictures(vid, page);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
