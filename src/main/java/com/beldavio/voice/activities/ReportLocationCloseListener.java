/*
 * Click handler that closes the location report screen by finishing its activity, with nothing
 * sent or saved.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 取消反馈监听
 * 
 */
final class ReportLocationCloseListener implements View.OnClickListener {
    final ReportLocationActivity activity;

    ReportLocationCloseListener(ReportLocationActivity reportLocationActivity) {
        activity = reportLocationActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
