/*
 * Positive-button handler for the category dialog on the settings screen. It saves the flag array
 * through settings.setCategoryFlags, then refreshes the activity's filter views; other buttons do
 * nothing.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 确定输入确认监听
 * 
 */
final class SettingsMultiConfirmListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final boolean[] checked;

    SettingsMultiConfirmListener(SettingsActivity settingsActivity, boolean[] checked) {
        activity = settingsActivity;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // If the save throws, the refresh is skipped and the exception is only printed.
                LeheApplication.settings.setCategoryFlags(checked);
                activity.refreshFilterViews();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
