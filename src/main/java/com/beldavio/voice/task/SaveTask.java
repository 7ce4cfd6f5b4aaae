/*
 * Uploads an image file with a category, vid and remark through ShakeApi in the background; the
 * upload response becomes the result, and a null response counts as failure.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class SaveTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public SaveTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// category may be an Integer or a numeric String; the other three params must be
			// Strings in the order vid, file path, remark.
			int category = Integer.parseInt(params[0].toString());
			String vid = (String) params[1];
			String filePath = (String) params[2];
			String remark = (String) params[3];
			result = api.uploadImage(category, vid, filePath, remark);
			return result != null;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
