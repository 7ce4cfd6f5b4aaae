/*
 * Sets the settings screen's location label from LocationUtils.DEFAULT_ADDRESS when a broadcast
 * with action ACTION_LOCATION_CHANGED arrives; other actions are ignored.
 */
package com.beldavio.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.voice.loc.LocationUtils;

/**
 * 地址刷新处理
 * 
 */
final class SettingsLocationReceiver extends BroadcastReceiver {

    final SettingsActivity activity;

    SettingsLocationReceiver(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action throws here, and the catch below prints it.
        try {
            if (!intent.getAction().equals("ACTION_LOCATION_CHANGED")) {
                return;
            }
            // An empty or null address leaves the label as it was rather than blanking it.
            if (!TextUtils.isEmpty(LocationUtils.DEFAULT_ADDRESS)) {
                activity.locationView.setText(LocationUtils.DEFAULT_ADDRESS);
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
