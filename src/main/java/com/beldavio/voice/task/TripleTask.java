/*
 * Sends a chat message for a vid and phone number through ShakeApi in the background; the API's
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
public final class TripleTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public TripleTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// Order matters: vid, phone, then the message content, all Strings; fewer than three
			// params throws and fails the task.
			String vid = (String) params[0];
			String phone = (String) params[1];
			String content = (String) params[2];
			return api.sendChat(vid, phone, content);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
