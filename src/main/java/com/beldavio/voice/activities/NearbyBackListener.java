/*
 * Lets a button share the screen's back handling: every click calls handleBack on the held
 * activity, and the clicked view is ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * Passes the click to the screen's back handling.
 */
final class NearbyBackListener implements View.OnClickListener {

  final NearbyActivity activity;

  NearbyBackListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.handleBack();
  }
}
