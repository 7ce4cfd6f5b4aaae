/*
 * Click listener that hides the location activity's hint view and then calls that activity's
 * requestLocation on each tap.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class LocationDismissListener implements View.OnClickListener {

  final LocationActivity activity;

  LocationDismissListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.hintView.setVisibility(View.GONE);
    activity.requestLocation();
  }
}
