/*
 * Delegates every click to closePopView on the held activity; the clicked view itself is not used.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * Closes the merchant pop-up view.
 */
final class NearbyPopCloseListener implements View.OnClickListener {

  final NearbyActivity activity;

  NearbyPopCloseListener(NearbyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.closePopView();
  }

}
