/*
 * Turns a latitude and longitude into a location description through ShakeApi in the background
 * and delivers it as the callback's result.
 */
package com.beldavio.voice.task;

import android.content.Context;

import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 异步地址数据获取Task
 * 
 * 
 */
public final class NearbyTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public NearbyTask(Context context, SimpleCallback callback) {
		super(callback);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// Coordinates are read through toString, so Double values and numeric Strings both
			// work; "31.2" gives 31.2, and null or text throws into the catch.
			double latitude = Double.parseDouble(params[0].toString());
			double longitude = Double.parseDouble(params[1].toString());
			result = api.getLocationDesc(latitude, longitude);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return false;
		}

	}
}
