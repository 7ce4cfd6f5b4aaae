package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 确定输入确认监听
 * 
 */
final class SettingsMultiConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final boolean[] checked;

    SettingsMultiConfirmListener(SettingsActivity settingsactivity, boolean[] aflag) {
        activity = settingsactivity;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Only the positive button saves the category flags; other buttons leave the stored flags
        // unchanged.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            try {
                LeheApplication.settings.setCategoryFlags(checked);
                activity.refreshFilterViews();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
