/*
 * Switch handler that saves the mainland flag, has the shake screen redo its location lookup, then
 * updates this screen. It reaches the shake screen through the static ShakeActivity.activity
 * field, not a reference of its own.
 */
package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.LeheApplication;

/**
 * 摇摇监听
 * 
 */
final class SettingsMainlandToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsMainlandToggleListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LeheApplication.settings.setMainland(isChecked);
        // The flag is set before refreshLocation() runs; ShakeActivity.activity must already exist
        // here.
        ShakeActivity.locationRefreshEnabled = true;
        ShakeActivity.activity.refreshLocation();
        // Runs last, after the new flag has been stored.
        activity.refreshMainlandSetting();
    }
}
