/*
 * Click handler that calls the activity's applySelection(); it keeps no selection of its own.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 应用所选商圈
 * 
 */
final class SelectCbdRefreshListener implements View.OnClickListener {

    final SelectCbdActivity activity;

    SelectCbdRefreshListener(SelectCbdActivity selectCbdActivity) {
        activity = selectCbdActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.applySelection();
    }
}
