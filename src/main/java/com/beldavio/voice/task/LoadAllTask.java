/*
 * Loads the friends list from ShakeApi in the background with no parameters; the list goes to
 * onSuccess, and any exception goes to onFailure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class LoadAllTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public LoadAllTask(Context context, SimpleCallback callback) {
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

			result = api.getShakeFriends();
			// Success is reported even if the API returns null.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}
	}
}
