/*
 * Sends shareKey through ShakeApi.sendDinnerMsg on its own thread so the click handler returns at
 * once; any exception is printed and the send is not retried.
 */
package com.beldavio.voice.utils;

import android.app.Activity;

import com.beldavio.voice.api.ShakeApi;

final class ShareRecordThread extends Thread {
    final ShareDialogClickListener outer;
    private final Activity activity;
    private final String shareKey;

    ShareRecordThread(ShareDialogClickListener listener, Activity activity, String shareKey) {
        this.outer = listener;
        this.activity = activity;
        this.shareKey = shareKey;
    }

    public final void run() {
        try {
            ShakeApi.getInstance(this.activity).sendDinnerMsg(this.shareKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
