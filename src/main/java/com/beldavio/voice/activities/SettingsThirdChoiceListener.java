package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 设置消费水平点击
 * 
 */
final class SettingsThirdChoiceListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsThirdChoiceListener(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        try {
            // Negative values are dialog button constants, not rows; only a row index is stored.
            if (i >= 0) {
                LeheApplication.settings.setPriceIndex(i);
                activity.refreshFilterViews();
            }
            // The dialog closes whether or not a row was chosen.
            dialoginterface.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
