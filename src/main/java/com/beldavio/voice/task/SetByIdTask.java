/*
 * Loads one page of square vendors for a tags string through ShakeApi in the background; it starts
 * without a callback, so its result reaches one only if setListener is called.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;

/**
 * 异步后台加载数据Task
 * 
 */
public final class SetByIdTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public SetByIdTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			String tags = params[0].toString();
			// page comes from toString, so 1 and "1" both give page 1.
			int page = Integer.parseInt(params[1].toString());
			result = api.getSquareVendors(tags, page);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
