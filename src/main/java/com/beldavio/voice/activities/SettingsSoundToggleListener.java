/*
 * Switch handler for sound: it stores the checked state in the shared settings and refreshes this
 * screen; only isChecked is used, and the button argument is not read.
 */
package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.LeheApplication;

/**
 * 设置开关切换监听
 * 
 */
final class SettingsSoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    SettingsSoundToggleListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Stored before refreshSoundSetting() so the refresh can read the new value.
        LeheApplication.settings.setSoundEnabled(isChecked);
        activity.refreshSoundSetting();
    }
}
