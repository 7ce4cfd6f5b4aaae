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

    SettingsUpdateReceiver(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_UPDATE_APP")) {
            String downloadUrl = intent.getStringExtra("DOWNLOAD_URL");
            String message = intent.getStringExtra("DOWNLOAD_MSG");
            String s = intent.getStringExtra("DOWNLOAD_VERSIONNAME");
            // A missing version code arrives as 0.
            int i = intent.getIntExtra("DOWNLOAD_VERSIONCODE", 0);
            SettingsActivity.showUpdateDialog(activity, downloadUrl, message, s, i);
            // The receiver unregisters itself after the first update, so the dialog appears once
            // per registration; clearing it prevents a second unregister.
            if (activity.updateReceiver != null) {
                activity.unregisterReceiver(activity.updateReceiver);
                SettingsActivity.clearUpdateReceiver(activity);
            }
        }
    }
}
