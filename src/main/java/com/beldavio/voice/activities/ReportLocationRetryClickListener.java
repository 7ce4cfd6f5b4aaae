package com.beldavio.voice.activities;

import android.view.View;

/**
 * 提交反馈监听
 * 
 */
final class ReportLocationRetryClickListener implements View.OnClickListener {
    final ReportLocationActivity activity;

    ReportLocationRetryClickListener(ReportLocationActivity reportLocationActivity) {
        activity = reportLocationActivity;
    }

    /**
     * Retry uses the same submit() as the submit button.
     */
    @Override
    public final void onClick(View v) {
        activity.submit();
    }
}
