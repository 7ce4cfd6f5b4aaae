/*
 * Click listener that only forwards the tap to the location activity's requestLocation and leaves
 * the hint view as it is.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class LocationRefreshListener implements View.OnClickListener {

  final LocationActivity activity;

  LocationRefreshListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.requestLocation();
  }
}
