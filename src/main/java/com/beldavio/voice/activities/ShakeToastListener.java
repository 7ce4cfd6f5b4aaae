package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.CommonUtils;

/**
 * 保存版本号监听
 * 
 */
final class ShakeToastListener implements android.content.DialogInterface.OnClickListener {

    final ShakeActivity activity;
    private final int messageId;

    ShakeToastListener(ShakeActivity shakeactivity, int i) {
        activity = shakeactivity;
        messageId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // On any button, messageId is saved as the version code, as in SettingsToastListener.
        CommonUtils.saveVersionCode(activity.getApplicationContext(), messageId);
    }
}
