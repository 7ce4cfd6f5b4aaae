/*
 * Close handler for the settings screen that only finishes the held activity.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 设置退出按钮监听
 * 
 */
final class SettingsCloseListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
