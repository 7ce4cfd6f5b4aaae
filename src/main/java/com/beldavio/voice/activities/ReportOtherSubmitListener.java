package com.beldavio.voice.activities;

import android.view.View;

/**
 * 提交
 * 
 */
final class ReportOtherSubmitListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherSubmitListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the activity into the static showFeatureDialog().
        ReportOtherActivity.showFeatureDialog(activity);
    }
}
