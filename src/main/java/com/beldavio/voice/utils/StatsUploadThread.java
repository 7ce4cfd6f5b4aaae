/*
 * Reports the network type to the server from a background thread and retries after any failure.
 * Each attempt reads the network type again through StatisticsUtils.getNetworkType, so a retry
 * reports the network active at that moment.
 */
package com.beldavio.voice.utils;

import android.app.Activity;

import com.beldavio.voice.api.ShakeApi;

final class StatsUploadThread extends Thread {
	private final Activity activity;
	
	StatsUploadThread(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// retry every 30 seconds until the report succeeds
		while (true) {
			try {
				String response = ShakeApi.getInstance(activity).countPid(StatisticsUtils.getNetworkType(activity));
				CommonUtils.logDebugWithTag(StatisticsUtils.TAG, response);
				// The thread ends only after countPid returns without throwing; any exception,
				// whatever its cause, leads to another attempt.
				return;
			} catch (Exception e) {
				e.printStackTrace();
				CommonUtils.logErrorWithTag(StatisticsUtils.TAG, e);
				try {
					Thread.sleep(30000L);
				} catch (Exception sleepError) {
					sleepError.printStackTrace();
					CommonUtils.logErrorWithTag(StatisticsUtils.TAG, sleepError);
				}
			}
		}
	}

}
