/*
 * Loads a vendor's footprints for a vid through ShakeApi in the background and delivers them as
 * the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class FetchTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public FetchTask(Context context, SimpleCallback callback) {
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
			// The second argument is fixed at 0 here, so callers cannot choose it.
			result = api.getVendorFootprints(vid, 0);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
