/*
 * Animation listener that finishes collapsing the recommend panel. When the animation ends it
 * records Min, shows the tabs and magic button, re-enables pager touch, and hides and empties the
 * absolute container. Start and repeat events do nothing.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

final class RecommendCollapseAnimationListener implements Animation.AnimationListener {

  private final AbsoluteLayout container;
  private final View view;
  private final LinearLayout wrapper;
  final RecommendActivity activity;

  RecommendCollapseAnimationListener(RecommendActivity activity, AbsoluteLayout container, View view,
      LinearLayout wrapper) {
    this.activity = activity;
    this.container = container;
    this.view = view;
    this.wrapper = wrapper;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // state is static, so the Min value is shared by every RecommendActivity instance.
    RecommendActivity.state = PanelState.Min;
    activity.tabs.setVisibility(View.VISIBLE);
    activity.magicButton.setVisibility(View.VISIBLE);
    activity.pager.touchEnabled = true;
    container.setVisibility(View.GONE);
    // Removing all children and clearing the backgrounds of the view, container and wrapper drops
    // their drawable references once the panel is hidden.
    container.removeAllViews();
    view.setBackgroundDrawable(null);
    container.setBackgroundDrawable(null);
    wrapper.setBackgroundDrawable(null);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {}
}
