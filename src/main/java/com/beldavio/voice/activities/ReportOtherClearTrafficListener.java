/*
 * Clear control for trafficInput, the field ReportOtherTrafficFocusListener also works on; a click
 * resets the text and does not move focus.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 清除内容监听
 * 
 */
final class ReportOtherClearTrafficListener implements View.OnClickListener {
    final ReportOtherActivity activity;

    ReportOtherClearTrafficListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onClick(View v) {
        // Empties trafficInput only; telInput and the other fields keep their text.
        activity.trafficInput.setText("");
    }
}
