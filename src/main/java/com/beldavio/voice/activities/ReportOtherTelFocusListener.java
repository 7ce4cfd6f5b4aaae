/*
 * Focus listener for telInput; it ignores the view it is passed and always acts on the activity's
 * telInput.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 获得焦点时将光标移到末尾
 * 
 */
final class ReportOtherTelFocusListener implements View.OnFocusChangeListener {
    final ReportOtherActivity activity;

    ReportOtherTelFocusListener(ReportOtherActivity reportOtherActivity) {
        activity = reportOtherActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only on gaining focus: the cursor moves to the end of telInput's text, so typing
        // appends.
        if (hasFocus) {
            // For the text "abc" the length is 3, so setSelection(3) puts a collapsed cursor after
            // the last character.
            activity.telInput.setSelection(activity.telInput.getText().toString().length());
        }
    }
}
