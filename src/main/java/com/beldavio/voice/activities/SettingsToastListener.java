package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.CommonUtils;

/**
 * 保存版本号监听
 * 
 */
final class SettingsToastListener implements android.content.DialogInterface.OnClickListener {

    final SettingsActivity activity;
    private final int messageId;

    SettingsToastListener(SettingsActivity settingsactivity, int i) {
        activity = settingsactivity;
        messageId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // On any button, messageId is saved as the version code.
        CommonUtils.saveVersionCode(activity.getApplicationContext(), messageId);
    }
}
