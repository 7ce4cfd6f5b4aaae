/*
 * Loads the favorites list from ShakeApi in the background and reports success whenever the API
 * instance is obtained, with a null list when the fetch threw.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

import java.util.ArrayList;

/**
 * 后台异步执行的task
 * 
 */
public final class ListAllTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	public ListAllTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	/**
	 * 获取列表，获取失败时结果为null，但任务仍算成功
	 */
	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			ArrayList list = null;
			try {
				// The inner catch keeps a failed fetch from failing the task, so callbacks must
				// handle a null result in onSuccess.
				list = api.getFavorites();
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = list;
			return true;
		} catch (Exception e) {
			// Reached only if obtaining the API instance throws, since the fetch has its own
			// catch.
			e.printStackTrace();
			return false;
		}
	}
}
