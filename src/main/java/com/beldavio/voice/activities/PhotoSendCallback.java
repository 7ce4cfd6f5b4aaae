/*
 * Callback for a photo send started from the preview. It shows a sending dialog; on success it
 * stores the returned URL, toasts, finishes the activity and, for one category, records the
 * avatar. On failure it shows the error message, closes the dialog and leaves the activity open.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

final class PhotoSendCallback extends SimpleCallback {

  final PhotoPreviewActivity activity;

  final LoadingDialogHelper loading;

  PhotoSendCallback(PhotoPreviewActivity photoPreviewActivity) {
    activity = photoPreviewActivity;
    loading = new LoadingDialogHelper(photoPreviewActivity);
  }

  @Override
  public final void onStart() {
    loading.showDialog(R.string.sending);
  }

  @Override
  public final void onSuccess(final Object result) {
    // The result is cast to String and written to the static uploadedImageUrl and the local in one
    // expression. A non-String result throws ClassCastException here, before the dialog is
    // dismissed.
    final String url = LeheApplication.uploadedImageUrl = (String) result;
    loading.dismissDialog();
    CommonUtils.showShortToast(activity, R.string.send_succeed);
    // Only category 5 keeps the returned URL in settings and the local file in localImagePath.
    if (activity.cameraCategory == 5) {
      LeheApplication.settings.avatarUrl = url;
      LeheApplication.localImagePath = activity.photoFile;
      CommonUtils.logDebug("LeheApplication.IMAGE_LOCAL_URL:" + LeheApplication.localImagePath);
    }
    // The activity finishes for every category, after the optional avatar and path update.
    activity.finish();
  }

  @Override
  public final void onFailure(final Throwable error) {
    String msg = CommonUtils.getErrorMessage(activity, error, R.string.send_failed);
    CommonUtils.showShortMessage(activity, msg);
    loading.dismissDialog();
  }
}
