/*
 * Shows a loading dialog while a history vendor's details are fetched. On success it dismisses the
 * dialog and opens the vendor screen with -1 as the last argument. On failure it shows an error
 * message with a get_vendor_failed fallback and dismisses the dialog.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens a history entry's vendor after fetching its details, passing on the activity's vendorType.
 */
final class HistoryVendorCallback extends SimpleCallback {
    final HistoryActivity activity;
    /**
     * Created with each callback, so every fetch gets its own dialog.
     */
    final LoadingDialogHelper progress;

    HistoryVendorCallback(HistoryActivity activity) {
        this.activity = activity;
        this.progress = new LoadingDialogHelper(activity);
    }

    @Override
    public final void onStart() {
        this.progress.showDialog(R.string.get_vendor_toast);// 正在获取商家详情…
    }

    @Override
    public final void onSuccess(Object result) {
        this.progress.dismissDialog();
        // The result must be a VoiceInfo; any other type fails this cast after the dialog has
        // already been dismissed.
        VoiceInfo vendor = (VoiceInfo) result;
        Navigator.openShakeVendor(this.activity, vendor,
                this.activity.vendorType, -1);
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(this.activity, error,
                R.string.get_vendor_failed);// 获取商家服务失败
        CommonUtils.showShortMessage(this.activity, msg);
        this.progress.dismissDialog();
    }
}
