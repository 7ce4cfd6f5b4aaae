package com.beldavio.voice.activities;

/**
 * Scrolls the ask screen to the bottom; 130 is View.FOCUS_DOWN.
 */
final class AskScrollToBottomRunnable implements Runnable {

  final AskActivity activity;

  AskScrollToBottomRunnable(AskActivity askActivity) {
    activity = askActivity;
  }

  @Override
  public final void run() {
    activity.scrollView.fullScroll(130);
  }
}
