/*
 * Runnable that adds a child view to a given linear layout of the recommend screen and starts a
 * fade-in animation on it.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.beldavio.voice.utils.FadeAnimations;

final class RecommendAddViewRunnable implements Runnable {

  private final LinearLayout layout;
  private final View view;
  final RecommendActivity activity;

  RecommendAddViewRunnable(RecommendActivity activity, LinearLayout linearLayout, View childView) {
    this.activity = activity;
    this.layout = linearLayout;
    this.view = childView;
  }

  @Override
  public final void run() {
    // The view is attached before its animation starts. Adding a view that already has a parent
    // throws IllegalStateException.
    layout.addView(view);
    Animation animIn = FadeAnimations.fadeIn(300);
    view.startAnimation(animIn);
  }
}
