package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.LeheApplication;

/**
 * 显示全部开关监听
 * 
 */
final class SettingsFlagToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsFlagToggleListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Only stores the flag; no view is refreshed, unlike the other switches.
        LeheApplication.settings.setWeiboSync(flag);
    }
}
