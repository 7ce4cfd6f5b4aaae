/*
 * Click listener that closes the recommended dish activity by calling finish on it.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class RecommendDishCloseListener implements View.OnClickListener {

  final RecommendDishActivity activity;

  RecommendDishCloseListener(RecommendDishActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
