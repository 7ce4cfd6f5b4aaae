/*
 * Animation listener that hides the nearby activity's scroll layout only after an animation ends.
 * The layout therefore stays visible while the animation plays, and start and repeat events are
 * ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;

final class NearbyAnimationEndListener implements Animation.AnimationListener {

  final NearbyActivity activity;

  NearbyAnimationEndListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // GONE, so the layout takes no space.
    activity.scrollLayout.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
