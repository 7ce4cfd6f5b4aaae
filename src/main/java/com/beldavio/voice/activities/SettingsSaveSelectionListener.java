package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 点击确定按钮保存选择
 * 
 */
final class SettingsSaveSelectionListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final boolean[] checked;

    SettingsSaveSelectionListener(SettingsActivity settingsactivity, boolean[] aflag) {
        activity = settingsactivity;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Only the positive button saves; other buttons leave the stored taste flags as they were.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            try {
                LeheApplication.settings.setTasteFlags(checked);
                // Refreshed after saving so the filter views show the new flags.
                activity.refreshFilterViews();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
