package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 单选按钮点击
 * 
 */
final class SettingsSingleChoiceListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsSingleChoiceListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        try {
            // Negative values are dialog button constants, not rows; only a row index is stored.
            if (i >= 0) {
                LeheApplication.settings.setRadiusIndex(i);
                activity.refreshFilterViews();
            }
            // The dialog closes whether or not a row was chosen.
            dialoginterface.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
