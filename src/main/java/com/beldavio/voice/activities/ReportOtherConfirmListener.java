/*
 * Positive-button handler for a multi-choice dialog on the other-report screen. It turns the flag
 * array, as it stands at click time, into selected names and writes them into the activity's
 * featureView. Other buttons are ignored, and an exception leaves the text unchanged.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.SearchFilter;

import java.util.ArrayList;

/**
 * 确定按钮监听
 * 
 */
final class ReportOtherConfirmListener implements DialogInterface.OnClickListener {

    final ReportOtherActivity activity;
    private final ArrayList items;
    private final boolean[] checked;

    ReportOtherConfirmListener(ReportOtherActivity reportOtherActivity, ArrayList items,
            boolean[] checked) {
        activity = reportOtherActivity;
        this.items = items;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String names;
            try {
                names = SearchFilter
                        .getSelectedNames(items, checked);
                // Commas in the returned names become 、 before display, e.g. "A,B" shows as "A、B".
                activity.featureView.setText(names.replaceAll(",", "、"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
