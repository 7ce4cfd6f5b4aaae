/*
 * Chains two animations: only the end event does anything, so the return animation begins after
 * the first one finishes rather than overlapping it.
 */
package com.beldavio.voice.activities;

import android.view.animation.Animation;

/**
 * When the first animation ends, starts the return animation.
 */
final class RecommendFadeOutListener implements Animation.AnimationListener {

  final RecommendActivity activity;

  RecommendFadeOutListener(RecommendActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.runReturnAnimation();
  }

  /**
   * Repeat and start events need no action.
   */
  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
