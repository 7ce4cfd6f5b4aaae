package com.beldavio.voice.activities;

import android.view.View;

/**
 * 清空输入框监听
 * 
 */
final class ReportOtherClearTitleListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherClearTitleListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Empties telInput only; the other fields keep their text.
        activity.telInput.setText("");
    }
}
