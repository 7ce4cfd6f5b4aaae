/*
 * Registers a user by phone number through ShakeApi in the background; the API's boolean answer
 * selects onSuccess or onFailure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class PutTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public PutTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String phoneNumber = (String) params[0];
			// The second argument is always sent as an empty string.
			return api.registerShakeUser(phoneNumber, "");
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
