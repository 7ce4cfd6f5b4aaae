/*
 * Binds one version code, fixed when the listener is made, to a dialog button; the code is stored
 * through saveVersionCode with the application context rather than the activity.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.CommonUtils;

/**
 * 保存版本号监听
 * 
 */
final class SettingsIgnoreVersionListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    /**
     * Set only in the constructor; neither dialog argument changes it.
     */
    private final int versionCode;

    SettingsIgnoreVersionListener(SettingsActivity settingsActivity, int versionCode) {
        activity = settingsActivity;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // On any button, the version code is saved.
        CommonUtils.saveVersionCode(activity.getApplicationContext(), versionCode);
    }
}
