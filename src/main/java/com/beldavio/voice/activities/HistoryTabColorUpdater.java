/*
 * Colours the two history tab buttons to match checkId: the selected tab's text turns black and
 * the other's turns white. It is a Runnable, so this can be posted to run later.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;

// 历史记录界面的页签颜色刷新
final class HistoryTabColorUpdater implements Runnable {
    final HistoryActivity activity;

    HistoryTabColorUpdater(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    	// 按选中的页签刷新文字颜色
        if (this.activity.checkId == R.id.butnFavourite) {
            this.activity.favouriteButton.setTextColor(
            		this.activity.getResources().getColor(R.color.black));
            this.activity.shakeButton.setTextColor(
            		this.activity.getResources().getColor(android.R.color.white));
        } else if (this.activity.checkId == R.id.butnShake) {
            this.activity.favouriteButton.setTextColor(
            		this.activity.getResources().getColor(android.R.color.white));
            this.activity.shakeButton.setTextColor(
            		this.activity.getResources().getColor(R.color.black));
        }
    }
}
