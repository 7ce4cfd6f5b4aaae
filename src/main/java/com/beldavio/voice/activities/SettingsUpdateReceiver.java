/*
 * When an ACTION_UPDATE_APP broadcast arrives, reads the download URL, message, version name and
 * version code from its extras, with a missing code read as 0, and shows the update dialog. It
 * then unregisters the activity's update receiver and clears that reference, so the dialog appears
 * once per registration.
 */
package com.beldavio.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到更新广播后显示更新对话框
 * 
 */
final class SettingsUpdateReceiver extends BroadcastReceiver {

    final SettingsActivity activity;

    SettingsUpdateReceiver(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_UPDATE_APP")) {
            String downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
            String message = intent.getStringExtra("DOWNLOAD_MSG");
            String versionName = intent.getStringExtra("DOWNLOAD_VERSIONNAME");
            int versionCode = intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
            SettingsActivity.showUpdateDialog(activity, downloadUrl, message, versionName, versionCode);
            // Skipped when the reference is already null, because unregistering a receiver that is
            // not registered throws IllegalArgumentException.
            if (activity.updateReceiver != null) {
                activity.unregisterReceiver(activity.updateReceiver);
                SettingsActivity.clearUpdateReceiver(activity);
            }
        }
    }
}
