/*
 * Single-choice handler for the price dialog: the tapped row index is saved as the price index in
 * the shared settings, then the filter views are refreshed.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * 设置消费水平点击
 * 
 */
final class SettingsPriceChoiceListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsPriceChoiceListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Negative values are dialog button constants, not rows; only a row index is stored.
            if (which >= 0) {
                // which is the zero-based row, so tapping the second row stores 1.
                LeheApplication.settings.setPriceIndex(which);
                activity.refreshFilterViews();
            }
            // The dialog closes whether or not a row was chosen.
            dialog.dismiss();
        } catch (Exception exception) {
            // A failure while saving, refreshing or dismissing is printed and dropped; if it
            // happens before dismiss, the dialog stays open.
            exception.printStackTrace();
        }
    }
}
