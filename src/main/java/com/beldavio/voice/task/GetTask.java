/*
 * Fetches a profile for fuuid through ShakeApi in the background; it is built without a callback
 * and succeeds only when the profile is non-null.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;

/**
 * 异步后台加载数据Task
 * 
 */
public final class GetTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public GetTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String fuuid = (String) params[0];
			result = api.getProfile(fuuid);
			// A null profile counts as failure with no error set.
			return result != null;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
