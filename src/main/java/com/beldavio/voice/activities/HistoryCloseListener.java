/*
 * Click listener that closes the shaken-history activity it was built with, by calling finish on
 * it for every tap.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class HistoryCloseListener implements View.OnClickListener {

  final HistoryShakedActivity activity;

  HistoryCloseListener(HistoryShakedActivity historyShakedActivity) {
    activity = historyShakedActivity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
