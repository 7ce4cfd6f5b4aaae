/*
 * Keeps a flag array in step with the ticks in a multi-choice dialog on the other-report screen.
 * An entry whose trimmed key is "-1" works as clear-all: tapping it unticks every row and flag,
 * itself included. Any other entry only records its new state at its own index.
 */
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

    ReportOtherMultiChoiceListener(ReportOtherActivity reportOtherActivity, ArrayList items,
            String[] options, boolean[] checked) {
        activity = reportOtherActivity;
        this.items = items;
        this.options = options;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        boolean stored = false;
        if (((SortableItem) items.get(which)).getKey().trim().equals("-1")) {
            // 选中“-1”项时清空所有选择
            ListView listView = ((AlertDialog) dialog).getListView();
            for (int j = 0; j < options.length; j++) {
                listView.setItemChecked(j, false);
                checked[j] = false;
            }
        } else {
            stored = isChecked;
        }
        // For the clear-all entry, stored is still false, so its own flag also ends false. For
        // example, flags [F,T,T] with "-1" at index 0 become [F,F,F].
        checked[which] = stored;
    }
}
