/*
 * Checks authorization for an action string through ShakeApi in the background and delivers the
 * answer as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class LookupTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public LookupTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String act = (String) params[0];
			result = api.checkAuthorization(act);
			// Success only means the call did not throw; the authorization answer itself is
			// carried in result.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
