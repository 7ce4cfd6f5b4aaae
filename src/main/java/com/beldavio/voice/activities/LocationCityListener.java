/*
 * Opens the city chooser from the location screen. The chosen city comes back through
 * LocationActivity.onActivityResult.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.Navigator;

/**
 * Lets the user pick a city by hand.
 */
final class LocationCityListener implements View.OnClickListener {

  final LocationActivity activity;

  LocationCityListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Navigator.openChoiceCity(activity);
  }
}
