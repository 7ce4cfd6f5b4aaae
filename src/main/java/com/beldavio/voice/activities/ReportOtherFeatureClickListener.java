/*
 * Holds no selection state of its own; every click asks ReportOtherActivity to show the feature
 * dialog again.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 弹出特色多选框
 * 
 */
final class ReportOtherFeatureClickListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherFeatureClickListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Passes the activity into the static showFeatureDialog().
        ReportOtherActivity.showFeatureDialog(activity);
    }
}
