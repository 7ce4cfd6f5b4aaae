/*
 * Switch handler that copies isChecked into the shared settings' sync flag on every change; the
 * button argument is not read and nothing else is updated.
 */
package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.LeheApplication;

/**
 * 显示全部开关监听
 * 
 */
final class SettingsWeiboSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsWeiboSyncToggleListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only stores the flag; no view is refreshed, unlike the other switches.
        LeheApplication.settings.setWeiboSync(isChecked);
    }
}
