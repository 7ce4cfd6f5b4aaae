/*
 * Cancel handler for the other-report screen: finishing the held activity dismisses it and drops
 * whatever was entered.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 取消按钮监听
 * 
 */
final class ReportOtherCloseListener implements View.OnClickListener {

    final ReportOtherActivity activity;

    ReportOtherCloseListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the screen without calling submitReport().
        activity.finish();
    }
}
