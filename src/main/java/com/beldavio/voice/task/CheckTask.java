/*
 * Sends a request for a vid and a phone number through ShakeApi in the background and reports the
 * API's boolean reply as success or failure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class CheckTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public CheckTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// Both params must be Strings; a missing or wrong-typed entry throws and yields
			// failure.
			String vid = (String) params[0];
			String phone = (String) params[1];
			return api.sendCouponSms(vid, phone);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
