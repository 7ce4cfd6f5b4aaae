/*
 * Holds the report screen so a tap on the pop view starts the same submit path as the submit
 * button.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 提交反馈监听
 * 
 */
final class ReportLocationPopClickListener implements View.OnClickListener {
    final ReportLocationActivity activity;

    ReportLocationPopClickListener(ReportLocationActivity reportLocationActivity) {
        activity = reportLocationActivity;
    }

    /**
     * Submits through the held activity's submit().
     */
    @Override
    public final void onClick(View v) {
        activity.submit();
    }
}
