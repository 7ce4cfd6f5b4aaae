/*
 * Send handler that forwards the held activity to the report screen's static submit step on each
 * tap, keeping no state of its own.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 发送报错监听
 * 
 */
final class ReportOtherSendListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherSendListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the activity into the static submitReport().
        ReportOtherActivity.submitReport(activity);
    }
}
