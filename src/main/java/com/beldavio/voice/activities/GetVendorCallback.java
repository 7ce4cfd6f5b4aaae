/*
 * Fetches one vendor for a CommonActivity behind a loading dialog. On success it opens the vendor
 * in the shake vendor screen through Navigator with the fixed values 2 and -1; on failure it shows
 * the resolved error text.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

final class GetVendorCallback extends SimpleCallback {

    final CommonActivity activity;
    private final LoadingDialogHelper progressHelper;

    GetVendorCallback(CommonActivity activity,
            LoadingDialogHelper progressHelper) {
        this.activity = activity;
        this.progressHelper = progressHelper;
    }

    @Override
    public final void onStart() {
        progressHelper.showDialog(R.string.get_vendor_toast);
    }

    @Override
    public final void onSuccess(Object object) {
        progressHelper.dismissDialog();
        // The result must be a VoiceInfo; any other type throws ClassCastException here, after the
        // dialog has already closed.
        VoiceInfo vendor = (VoiceInfo) object;
        Navigator.openShakeVendor(activity, vendor, 2, -1);
    }

    @Override
    public final void onFailure(Throwable t) {
        String message = CommonUtils.getErrorMessage(activity, t, R.string.get_vendor_failed);
        CommonUtils.showShortMessage(activity, message);
        progressHelper.dismissDialog();
    }
}
