/*
 * Marks a vendor as disliked with a remark through ShakeApi in the background; the API's boolean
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
public final class FlagUpdateTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public FlagUpdateTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String vid = (String) params[0];
			String remark = (String) params[1];
			// A false return leaves error unset, so onFailure then receives null rather than an
			// exception.
			return api.dislikeVendor(vid, remark);
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
