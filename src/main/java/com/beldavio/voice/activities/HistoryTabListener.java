/*
 * Maps a pager index to a tab: 0 selects favourites and 1 selects shake. Any other index keeps
 * checkId unchanged, but prevCheckId is still overwritten and the animation still starts, with
 * false rather than the true that the click path passes.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.views.IndexListener;

// 历史记录页签切换的监听
final class HistoryTabListener implements IndexListener {
    final HistoryActivity activity;

    HistoryTabListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIndexSelected(int index) {
        activity.prevCheckId = activity.checkId;
        if (index == 0) {
            activity.checkId = R.id.butnFavourite;
        } else if (index == 1) {
            activity.checkId = R.id.butnShake;
        }
        HistoryActivity.startClickAnim(activity, false);
    }
}
