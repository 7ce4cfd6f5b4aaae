/*
 * Focus listener for trafficInput; it ignores the view it is passed and always acts on the
 * activity's trafficInput field.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 获得焦点时将光标移到末尾
 * 
 */
final class ReportOtherTrafficFocusListener implements View.OnFocusChangeListener {
    final ReportOtherActivity activity;

    ReportOtherTrafficFocusListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only on gaining focus: the cursor moves to the end of trafficInput's text, so typing
        // appends.
        if (hasFocus) {
            // For the text "abcd" the length is 4, so setSelection(4) puts a collapsed cursor
            // after the d.
            activity.trafficInput.setSelection(activity.trafficInput.getText().toString().length());
        }
    }
}
