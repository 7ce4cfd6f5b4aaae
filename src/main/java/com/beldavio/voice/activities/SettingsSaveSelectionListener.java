/*
 * Positive-button handler for the taste dialog on the settings screen. It saves the flag array
 * through settings.setTasteFlags, then refreshes the filter views; other buttons do nothing.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 点击确定按钮保存选择
 * 
 */
final class SettingsSaveSelectionListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final boolean[] checked;

    SettingsSaveSelectionListener(SettingsActivity settingsActivity, boolean[] checked) {
        activity = settingsActivity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // If the save throws, the refresh is skipped and the exception is only printed.
                LeheApplication.settings.setTasteFlags(checked);
                activity.refreshFilterViews();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
