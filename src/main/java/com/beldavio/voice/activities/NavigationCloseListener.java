/*
 * Click listener that ends the navigation activity it was built with by calling finish whenever
 * the view is tapped.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class NavigationCloseListener implements View.OnClickListener {

  final NavigationActivity activity;

  NavigationCloseListener(NavigationActivity navigationActivity) {
    activity = navigationActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
