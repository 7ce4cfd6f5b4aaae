/*
 * Tracks a send request from ShakeVendorActivity: a loading dialog opens in onStart and is
 * dismissed in onSuccess, onFailure and onFinish, and the ApiResult code decides between a success
 * toast and the server's own message.
 */
package com.beldavio.voice.activities;

import android.widget.Toast;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.ApiResult;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

final class VendorSendCallback extends SimpleCallback {
    final ShakeVendorActivity activity;
    final LoadingDialogHelper loader;

    VendorSendCallback(ShakeVendorActivity activity) {
        this.activity = activity;
        loader = new LoadingDialogHelper(activity);
    }

    @Override
    public void onStart() {
        loader.showDialog(R.string.sending);
    }

    @Override
    public void onSuccess(Object result) {
        loader.dismissDialog();
        // The dialog is already dismissed here, so a result that is null or of another type still
        // leaves no dialog showing.
        ApiResult apiResult = (ApiResult) result;
        // A code of 1 shows send_succeed; any other code shows the returned message, and a code of
        // -4 also marks weibo as unbound in settings.
        if (apiResult.getCode() == 1) {
            CommonUtils.showShortToast(activity, R.string.send_succeed);
        } else {
            CommonUtils.showShortMessage(activity, apiResult.getMessage());
            if (apiResult.getCode() == -4)
                LeheApplication.settings.setWeiboBound(false);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(activity, error, R.string.send_failed);
        // Shown through the UI-thread helper as a short toast.
        CommonUtils.showToastOnUiThread(activity, msg, Toast.LENGTH_SHORT);
        loader.dismissDialog();
    }

    @Override
    public void onFinish() {
        // Dismissing again here means the dialog is dismissed twice after a success or a failure.
        loader.dismissDialog();
    }
}
