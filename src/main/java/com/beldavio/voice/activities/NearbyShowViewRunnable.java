/*
 * Runnable that appends a view to the nearby activity's list base layout and starts
 * FadeAnimations.fadeIn(300) on it.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.FadeAnimations;

final class NearbyShowViewRunnable implements Runnable {

  private final View view;
  final NearbyActivity activity;

  NearbyShowViewRunnable(NearbyActivity activity, View view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public final void run() {
    // The view is attached before its animation starts, so the fade plays on a view already in the
    // layout.
    activity.listBaseLayout.addView(view);
    view.startAnimation(FadeAnimations.fadeIn(300));
  }
}
