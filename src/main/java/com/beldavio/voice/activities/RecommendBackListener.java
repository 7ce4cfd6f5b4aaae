/*
 * Routes a click to the recommend screen's handleBack, the same pattern NearbyBackListener follows
 * on its own screen.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * Passes the click to the screen's back handling.
 */
final class RecommendBackListener implements View.OnClickListener {

  final RecommendActivity activity;

  RecommendBackListener(RecommendActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.handleBack();
  }
}
