/*
 * Loads a user object from ShakeApi in the background with no parameters and passes it to
 * onSuccess.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 后台异步执行的task
 * 
 */
public final class CountTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造函数
	 */
	public CountTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	/**
	 * 执行查找匹配工作
	 */
	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}

			result = api.getShakeUser();
			// Success only means nothing threw, so the delivered result can be null if the API
			// returns null.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
