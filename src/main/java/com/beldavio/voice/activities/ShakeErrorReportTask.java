/*
 * Implemented as a Runnable, so whoever schedules it decides which thread does the file and
 * network work. Every failure is printed and swallowed, and the log is left for a later run.
 */
package com.beldavio.voice.activities;

import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.utils.StatisticsUtils;

import java.io.File;

/**
 * Reports the cached client error text with device diagnostics, then removes the error log so the
 * same error is not reported twice.
 */
final class ShakeErrorReportTask implements Runnable {
	final ShakeActivity activity;

	ShakeErrorReportTask(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Fetched before the text check, so the singleton is obtained even when nothing is sent.
		ShakeApi api = ShakeApi.getInstance(activity);
		// Only a File object is made here; the text sent comes from getLogFileContent, not from
		// reading this file.
		File file = new File(LeheApplication.getErrorLogPath());
		String errorMsg = ShakeActivity.getLogFileContent();
		// Null or empty cached text means nothing is sent and the log file is left in place.
		if (!TextUtils.isEmpty(errorMsg)) {
			try {
				String diagnostics = StatisticsUtils
						.buildDiagnostics(activity.getApplicationContext());
				api.reportClientError(errorMsg, diagnostics);
				// Reached only when building and sending the report did not throw; on failure the
				// log is kept.
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
