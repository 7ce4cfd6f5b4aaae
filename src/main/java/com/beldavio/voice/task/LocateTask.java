/*
 * Resolves the current location to a city through ShakeApi in the background. Built without a
 * callback, it stores the city in the shared LeheApplication.currentCity field.
 */
package com.beldavio.voice.task;

import android.content.Context;
import android.location.Location;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.loc.LocationUtils;

/**
 * 异步后台加载数据Task
 * 
 */
public final class LocateTask extends AsyncCallTask {
	private ShakeApi api;
	private Context context;

	/**
	 * 构造方法
	 */
	public LocateTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected final Boolean doWork(Object... params) {
		try {
			if (api == null) {
				api = ShakeApi.getInstance(context);
			}
			// A null location makes getLatitude throw, so the task fails and currentCity keeps its
			// old value.
			Location loc = LocationUtils.getCurrentLocation();
			LeheApplication.currentCity = api.getCityDistrict(loc
					.getLatitude(), loc.getLongitude());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
}
