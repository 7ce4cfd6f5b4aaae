/*
 * Captures the activity and url at construction; run() only forwards the stored url to the web
 * view.
 */
package com.beldavio.voice.activities;

/**
 * Shows a route page in the navigation screen's web view; posted to the UI thread by loadRoute.
 */
final class NavigationLoadRunnable implements Runnable {

  private final String url;
  final NavigationActivity activity;

  NavigationLoadRunnable(NavigationActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void run() {
    // routeView is read when run() executes, not when the task is built.
    activity.routeView.loadUrl(url);
  }
}
