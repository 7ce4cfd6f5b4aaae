/*
 * Holds the deal shown on the notice screen and, on each click, passes its source url and the
 * activity to Navigator.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the notice deal's source url through openUrl.
 */
final class NoticeSourceClickListener implements View.OnClickListener {

  private final Contact deal;

  final NoticeDetailActivity activity;

  NoticeSourceClickListener(NoticeDetailActivity activity, Contact deal) {
    this.activity = activity;
    this.deal = deal;
  }

  @Override
  public final void onClick(View view) {
    // Any exception, including one from a null deal, is printed and swallowed, so a failed open
    // does not end the click handler abnormally.
    try {
      Navigator.openUrl(activity, deal.getSourceUrl());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
