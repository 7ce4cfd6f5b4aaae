/*
 * Handles an ACTION_UPDATE_APP broadcast for ShakeActivity: reads the download url, message,
 * version name and version code from the intent extras, shows the update dialog, then unregisters
 * and clears the update receiver stored on the activity.
 */
package com.beldavio.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShakeAppUpdateReceiver extends BroadcastReceiver {
	final ShakeActivity activity;

	ShakeAppUpdateReceiver(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		try {
			// A broadcast with no action throws here; that exception and any failure in showing
			// the dialog are printed and swallowed.
			if (intent.getAction().equals("ACTION_UPDATE_APP")) {
				String downloadUrl = intent
						.getStringExtra("DOWNLOAD_URL");
				String message = intent
						.getStringExtra("DOWNLOAD_MSG");
				String versionName = intent
						.getStringExtra("DOWNLOAD_VERSIONNAME");
				// A missing version code defaults to 0.
				int versionCode = intent.getIntExtra(
						"DOWNLOAD_VERSIONCODE", 0);
				ShakeActivity.showUpdateDialog(activity, downloadUrl, message,
						versionName, versionCode);
				if (activity.updateReceiver != null) {
					activity.unregisterReceiver(activity.updateReceiver);
					ShakeActivity.clearUpdateReceiver(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
