/*
 * Handles the end of a tab-switch animation. It shows the previous animated view, then hides and
 * clears the current one, and lets HistoryActivity finish its animation state. Only after that is
 * touch re-enabled on the pager. The start and repeat events do nothing.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

// 切换动画结束的监听
final class HistoryAnimationListener implements AnimationListener {
    final HistoryActivity activity;

    HistoryAnimationListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.previousAnimView.setVisibility(View.VISIBLE);
        this.activity.currentAnimView.setVisibility(View.INVISIBLE);
        this.activity.currentAnimView.clearAnimation();
        HistoryActivity.finishAnimation(this.activity);
        this.activity.pager.touchEnabled = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
