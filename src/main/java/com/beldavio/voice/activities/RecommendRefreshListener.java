package com.beldavio.voice.activities;

import android.view.View;

/**
 * Starts the shake detector if one has been created.
 */
final class RecommendRefreshListener implements View.OnClickListener {

  final RecommendActivity activity;

  RecommendRefreshListener(RecommendActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (null != activity.shakeDetector) {
      activity.shakeDetector.start();
    }
  }
}
