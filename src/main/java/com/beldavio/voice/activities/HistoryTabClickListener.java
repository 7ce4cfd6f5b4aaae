/*
 * On a tab click, saves the old tab in prevCheckId, makes the clicked view's id the current tab
 * and starts the switch animation with true. Clicks that arrive while an animation is running are
 * ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class HistoryTabClickListener implements OnClickListener {
    final HistoryActivity activity;

    HistoryTabClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!activity.animating) {
            activity.prevCheckId = activity.checkId;
            activity.checkId = v.getId();
            HistoryActivity.startClickAnim(this.activity, true);
        }
    }
}
