package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the notice's address through openUrl.
 */
final class NoticeDialListener implements View.OnClickListener {

  private final Contact notice;

  final NoticeDetailActivity activity;

  NoticeDialListener(NoticeDetailActivity activity, Contact notice) {
    this.activity = activity;
    this.notice = notice;
  }

  @Override
  public final void onClick(View view) {
    try {
      Navigator.openUrl(activity, notice.getAddress());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
