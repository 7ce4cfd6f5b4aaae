/*
 * AsyncTask that calls the navigation activity's loadRoute off the main thread and sets its
 * routeLoading flag around the call. It returns false when loadRoute throws and true otherwise.
 */
package com.beldavio.voice.activities;

import android.os.AsyncTask;

final class NavigationRouteTask extends AsyncTask<Object, Object, Boolean> {

  final NavigationActivity activity;

  NavigationRouteTask(NavigationActivity navigationActivity) {
    activity = navigationActivity;
  }

  @Override
  protected final Boolean doInBackground(Object... params) {
    activity.routeLoading = true;
    try {
      activity.loadRoute();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    activity.routeLoading = false;
    return true;
  }
}
