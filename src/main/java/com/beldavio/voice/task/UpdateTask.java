/*
 * Sets a remark on the friend given by fuuid through ShakeApi in the background; the API's boolean
 * answer selects onSuccess or onFailure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class UpdateTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public UpdateTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String fuuid = (String) params[0];
			String remark = (String) params[1];
			// On a false reply error stays unset, so onFailure receives null.
			return api.setFriendRemark(fuuid, remark);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
