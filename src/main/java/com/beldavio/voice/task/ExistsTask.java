/*
 * Adds a vid to favorites through ShakeApi in the background; it starts with no callback, so its
 * boolean outcome reaches one only if setListener is called.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;

/**
 * 异步后台加载数据Task
 * 
 */
public final class ExistsTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public ExistsTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String vid = (String) params[0];
			return api.addFavorite(vid);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
