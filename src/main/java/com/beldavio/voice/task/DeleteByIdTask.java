/*
 * Looks up vendors for a transaction id through ShakeApi in the background and hands the lookup
 * result to the callback.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步后台加载数据Task
 * 
 */
public final class DeleteByIdTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public DeleteByIdTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// Going through String.valueOf lets params[0] be a Long, an Integer or a numeric
			// String; "42" becomes 42L, while a non-number throws NumberFormatException into the
			// catch.
			long transactionId = Long.parseLong(String.valueOf(params[0]));
			result = api.searchVendorsByTransaction(transactionId);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
