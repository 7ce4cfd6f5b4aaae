/*
 * Keeps no state beyond the activity; each click, including a repeated one, becomes one more call
 * to submit().
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 提交反馈监听
 * 
 */
final class ReportLocationSubmitButtonListener implements View.OnClickListener {
    final ReportLocationActivity activity;

    ReportLocationSubmitButtonListener(ReportLocationActivity reportLocationActivity) {
        activity = reportLocationActivity;
    }

    /**
     * Submits through the same submit() as a tap on the pop view.
     */
    @Override
    public final void onClick(View v) {
        activity.submit();
    }
}
