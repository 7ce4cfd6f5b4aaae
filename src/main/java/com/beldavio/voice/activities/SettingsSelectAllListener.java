/*
 * Keeps the flags and the dialog's ticks in step for a settings list whose index 0 is an "all"
 * entry. Ticking the entry keyed "0" sets every row to the same state. Unticking any other row
 * also unticks index 0, and ticking the last unticked row ticks index 0 again.
 */
package com.beldavio.voice.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.beldavio.voice.model.SortableItem;

import java.util.ArrayList;

/**
 * 全选按钮监听
 * 
 */
final class SettingsSelectAllListener implements DialogInterface.OnMultiChoiceClickListener {

    final SettingsActivity activity;
    private final ArrayList items;
    private final String[] options;
    private final boolean[] checked;

    SettingsSelectAllListener(SettingsActivity settingsActivity, ArrayList items,
            String[] options, boolean[] checked) {
        activity = settingsActivity;
        this.items = items;
        this.options = options;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ListView listView = ((AlertDialog) dialog).getListView();
        // The loop runs to options.length, so checked must be at least that long and must line up
        // with items by position.
        if (((SortableItem) items.get(which)).getKey().trim().equals("0")) {
            int j = 0;
            while (j < options.length) {
                listView.setItemChecked(j, isChecked);
                checked[j] = isChecked;
                j++;
            }
        } else if (!isChecked) {
            // 取消任一项时同时取消“全部”项
            checked[0] = isChecked;
            listView.setItemChecked(0, isChecked);
        }
        checked[which] = isChecked;
        // 其余各项都选中时自动选中“全部”项
        boolean allChecked;
        // Example: flags [F,T,T,F] and a tick on row 3 give [F,T,T,T]; the scan from index 1 finds
        // no false, so row 0 is ticked.
        int k = 1;
        while (true) {
            if (k >= checked.length) {
                allChecked = true;
                break;
            }
            if (!checked[k]) {
                allChecked = false;
                break;
            }
            k++;
        }
        if (allChecked) {
            checked[0] = true;
            listView.setItemChecked(0, true);
        }
        checked[which] = isChecked;
    }
}
