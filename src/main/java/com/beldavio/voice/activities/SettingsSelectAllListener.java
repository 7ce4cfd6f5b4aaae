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

    SettingsSelectAllListener(SettingsActivity settingsactivity, ArrayList arraylist,
            String[] as, boolean[] aflag) {
        activity = settingsactivity;
        items = arraylist;
        options = as;
        checked = aflag;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        ListView listview = ((AlertDialog) dialoginterface).getListView();
        // The item keyed "0" checks or unchecks every row; index 0 is taken to be that item.
        if (((SortableItem) items.get(i)).getKey().trim().equals("0")) {
            int j = 0;
            while (j < options.length) {
                listview.setItemChecked(j, flag);
                checked[j] = flag;
                j++;
            }
        } else if (!flag) {
            // 取消任一项时同时取消“全部”项
            checked[0] = flag;
            listview.setItemChecked(0, flag);
        }
        checked[i] = flag;
        // 其余各项都选中时自动选中“全部”项
        boolean allChecked;
        // Scan starts at 1, skipping the "all" row itself; e.g. rows 1 to 3 all true also checks
        // row 0.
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
            listview.setItemChecked(0, true);
        }
        // Reapplied so the clicked row keeps its clicked state after the "all" update.
        checked[i] = flag;
    }
}
