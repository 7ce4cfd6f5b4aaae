/*
 * Removes a vid from favorites through ShakeApi in the background; the API's boolean answer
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
public final class RemoveTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public RemoveTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// The cast requires a String; passing a number here throws ClassCastException and the
			// task fails.
			String vid = (String) params[0];
			return api.removeFavorite(vid);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
