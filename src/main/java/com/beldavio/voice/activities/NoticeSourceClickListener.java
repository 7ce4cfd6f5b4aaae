package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the notice contact's address through openUrl.
 */
final class NoticeSourceClickListener implements View.OnClickListener {

  private final Contact contact;

  final NoticeDetailActivity activity;

  NoticeSourceClickListener(NoticeDetailActivity activity, Contact contact) {
    this.activity = activity;
    this.contact = contact;
  }

  @Override
  public final void onClick(View view) {
    try {
      Navigator.openUrl(activity, contact.getSourceUrl());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
