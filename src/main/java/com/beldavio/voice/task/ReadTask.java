/*
 * Loads the dishes of a vendor for a vid through ShakeApi in the background and delivers them as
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
public final class ReadTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ReadTask(Context context, SimpleCallback callback) {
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
			result = api.getVendorDishes(vid);
			// Success only means nothing threw; a null result from the API still goes to
			// onSuccess.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
