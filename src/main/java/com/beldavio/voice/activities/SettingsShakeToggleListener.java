package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.LeheApplication;

/**
 * 摇摇监听
 * 
 */
final class SettingsShakeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsShakeToggleListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        LeheApplication.settings.setMainland(flag);
        // The flag is set before refreshLocation() runs; ShakeActivity.activity must already exist
        // here.
        ShakeActivity.locationRefreshEnabled = true;
        ShakeActivity.activity.refreshLocation();
        activity.refreshMainlandSetting();
    }
}
