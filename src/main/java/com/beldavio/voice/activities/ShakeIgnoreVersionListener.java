/*
 * Holds a version code fixed at construction and stores it through CommonUtils with the
 * application context when a dialog button fires; neither dialog argument is read.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.CommonUtils;

/**
 * 保存版本号监听
 * 
 */
final class ShakeIgnoreVersionListener implements DialogInterface.OnClickListener {

    final ShakeActivity activity;
    /**
     * Final and set only in the constructor, so one listener always saves the same code.
     */
    private final int versionCode;

    ShakeIgnoreVersionListener(ShakeActivity shakeActivity, int versionCode) {
        activity = shakeActivity;
        this.versionCode = versionCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // On any button, the version code is saved, as in SettingsIgnoreVersionListener.
        CommonUtils.saveVersionCode(activity.getApplicationContext(), versionCode);
    }
}
