/*
 * Callback the shaken-history screen uses to load one vendor. It shows a dialog on start; on
 * success it closes the dialog and opens the vendor screen through Navigator with the loaded
 * VoiceInfo. On failure it shows an error message and stays on the history screen.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

final class VendorLoadCallback extends SimpleCallback {

  final HistoryShakedActivity activity;
  final LoadingDialogHelper loading;

  VendorLoadCallback(HistoryShakedActivity historyShakedActivity) {
    activity = historyShakedActivity;
    loading = new LoadingDialogHelper(historyShakedActivity);
  }

  @Override
  public final void onStart() {
    loading.showDialog(R.string.get_vendor_toast);
  }

  @Override
  public final void onSuccess(final Object result) {
    // The dialog is dismissed first, so it is closed before the vendor screen opens.
    loading.dismissDialog();
    // The result must be a VoiceInfo; any other type throws ClassCastException after the dialog
    // has closed.
    VoiceInfo vendor = (VoiceInfo) result;
    Navigator.openShakeVendor(activity, vendor, 5, -1);
  }

  @Override
  public final void onFailure(final Throwable error) {
    final String msg = CommonUtils.getErrorMessage(activity, error, R.string.get_vendor_failed);
    CommonUtils.showShortMessage(activity, msg);
    loading.dismissDialog();
  }
}
