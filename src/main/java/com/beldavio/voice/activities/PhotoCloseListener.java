/*
 * Click listener that closes the photo preview activity by calling finish, without sending the
 * photo.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class PhotoCloseListener implements View.OnClickListener {

  final PhotoPreviewActivity activity;

  PhotoCloseListener(PhotoPreviewActivity photoPreviewActivity) {
    activity = photoPreviewActivity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
