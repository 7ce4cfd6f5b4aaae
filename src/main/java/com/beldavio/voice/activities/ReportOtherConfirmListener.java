package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.utils.SearchFilter;

import java.util.ArrayList;

/**
 * 确定按钮监听
 * 
 */
final class ReportOtherConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ReportOtherActivity activity;
    private final ArrayList items;
    private final boolean[] checked;

    ReportOtherConfirmListener(ReportOtherActivity reportOtherActivity, ArrayList arraylist,
            boolean[] aflag) {
        activity = reportOtherActivity;
        items = arraylist;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // Only the positive button applies the choice; other buttons leave featureView unchanged.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            String s;
            try {
                s = SearchFilter
                        .getSelectedNames(items, checked);
                // Commas in the joined names are shown as 、, e.g. "a,b" becomes "a、b".
                activity.featureView.setText(s.replaceAll(",", "、"));
            } catch (Exception exception) {
                // On failure featureView keeps its previous text.
                exception.printStackTrace();
            }
        }
    }
}
