/*
 * Runnable holding the ask activity; when run, it calls fullScroll with FOCUS_DOWN on that
 * activity's scroll view.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * Scrolls the ask screen to the bottom.
 */
final class AskScrollToBottomRunnable implements Runnable {

  final AskActivity activity;

  AskScrollToBottomRunnable(AskActivity askActivity) {
    activity = askActivity;
  }

  @Override
  public final void run() {
    activity.scrollView.fullScroll(View.FOCUS_DOWN);
  }
}
