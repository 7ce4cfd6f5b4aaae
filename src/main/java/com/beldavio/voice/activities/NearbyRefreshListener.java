package com.beldavio.voice.activities;

import android.view.View;

/**
 * Closes the merchant pop-up view.
 */
final class NearbyRefreshListener implements View.OnClickListener {

  final NearbyActivity activity;

  NearbyRefreshListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.closePopView();
  }

}
