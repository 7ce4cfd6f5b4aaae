/*
 * Clear control for telInput: every click replaces its text with the empty string, and the clicked
 * view is ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 清空输入框监听
 * 
 */
final class ReportOtherClearTelListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherClearTelListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Empties telInput only; the other fields keep their text.
        activity.telInput.setText("");
    }
}
