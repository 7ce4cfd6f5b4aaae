/*
 * Maps the checked travel-mode radio button to a RouteMode, stores it in the application's static
 * routeMode and then has the navigation activity refresh its route.
 */
package com.beldavio.voice.activities;

import android.widget.RadioGroup;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RouteMode;

final class NavigationModeListener implements RadioGroup.OnCheckedChangeListener {

  final NavigationActivity activity;

  NavigationModeListener(NavigationActivity navigationActivity) {
    activity = navigationActivity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    if (checkedId == R.id.rbDriving) {
      LeheApplication.routeMode = RouteMode.DRIVING;
    } else if (checkedId == R.id.rbTransit) {
      LeheApplication.routeMode = RouteMode.TRANSIT;
    } else if (checkedId == R.id.rbWalking) {
      LeheApplication.routeMode = RouteMode.WALKING;
    }
    // This runs for any checked id. An id matching none of the three buttons keeps the previous
    // mode, and the route is still refreshed with it.
    activity.refreshRoute();
  }
}
