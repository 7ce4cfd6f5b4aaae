/*
 * Completes the FindTask started by VendorFetchClickListener. A loading dialog built on the
 * listener's FriendActivity is shown on start. Success dismisses it and opens the returned
 * VoiceInfo with the fixed type 2 and -1, as VendorDetailListener does. Failure shows an error
 * message with a get_vendor_failed fallback and dismisses the dialog.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

final class VendorFetchCallback extends SimpleCallback {
    final VendorFetchClickListener parent;
    final LoadingDialogHelper progress;

    VendorFetchCallback(VendorFetchClickListener parent) {
        this.parent = parent;
        this.progress = new LoadingDialogHelper(this.parent.activity);
    }

    @Override
    public final void onStart() {
    	// 正在获取商家详细信息……
        this.progress.showDialog(R.string.get_vendor_toast);
    }

    @Override
    public final void onSuccess(Object result) {
        this.progress.dismissDialog();
        VoiceInfo vendor = (VoiceInfo) result;
        Navigator.openShakeVendor(this.parent.activity, vendor,
                2, -1);
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(this.parent.activity, error,
                R.string.get_vendor_failed);
        CommonUtils.showShortMessage(this.parent.activity, msg);
        this.progress.dismissDialog();
    }

}
