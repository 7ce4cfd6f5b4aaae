/*
 * Loads one page of a chat session for a phone number through ShakeApi in the background and
 * delivers it as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class InsertTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public InsertTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String phone = (String) params[0];
			// The page may be passed as an Integer or a numeric String; "2" and 2 both give 2,
			// while "two" throws into the catch.
			int page = Integer.parseInt(params[1].toString());
			result = api.getChatSession(phone, page);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
