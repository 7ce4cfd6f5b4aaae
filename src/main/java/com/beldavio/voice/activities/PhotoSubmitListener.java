/*
 * Click listener that passes the photo preview activity to the static sendPhoto method on each
 * tap.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class PhotoSubmitListener implements View.OnClickListener {

  final PhotoPreviewActivity activity;

  PhotoSubmitListener(PhotoPreviewActivity photoPreviewActivity) {
    activity = photoPreviewActivity;
  }

  @Override
  public final void onClick(View v) {
    PhotoPreviewActivity.sendPhoto(activity);
  }
}
