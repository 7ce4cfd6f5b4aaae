package com.beldavio.voice.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.voice.model.SortableItem;

import java.util.ArrayList;

/**
 * 多选按钮监听
 * 
 */
final class ReportOtherMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final ReportOtherActivity activity;
    private final ArrayList items;
    private final String[] options;
    private final boolean[] checked;

    ReportOtherMultiChoiceListener(ReportOtherActivity reportOtherActivity, ArrayList arraylist,
            String[] as, boolean[] aflag) {
        activity = reportOtherActivity;
        items = arraylist;
        options = as;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i, boolean flag) {
        boolean flag1 = false;
        // An item keyed "-1" (after trimming) clears every choice, itself included; items and
        // options must share index order.
        if (((SortableItem) items.get(i)).getKey().trim().equals("-1")) {
            // 选中“-1”项时清空所有选择
            ListView listView = ((AlertDialog) dialogInterface).getListView();
            for (int j = 0; j < options.length; j++) {
                listView.setItemChecked(j, false);
                // checked must be at least options.length long, or this loop throws.
                checked[j] = false;
            }
        } else {
            flag1 = flag;
        }
        // For the "-1" item this stores false, so that item never stays checked.
        checked[i] = flag1;
    }
}
