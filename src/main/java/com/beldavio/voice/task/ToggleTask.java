/*
 * Sends an invitation SMS from one number to another through ShakeApi in the background; the API's
 * boolean answer selects onSuccess or onFailure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class ToggleTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ToggleTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String from = (String) params[0];
			String to = (String) params[1];
			// Unboxing needs a Boolean in params[2]; a null throws NullPointerException and a
			// String throws ClassCastException, both ending in failure.
			boolean marketing = (Boolean) params[2];
			// The flag goes first in the API call although it is the last task parameter.
			return api.inviteSms(marketing, from, to);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
