/*
 * Each instance builds its own LoadingDialogHelper, so one callback serves one search. A non-null
 * ResultGroup is passed to the static refreshVendors, and a null one produces a not-found toast
 * instead.
 */
package com.beldavio.voice.activities;

import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

/**
 * Handles a shake search. It shows a progress dialog while the search runs and turns shake
 * detection back on afterwards.
 */
final class VoiceVendorSearchCallback extends SimpleCallback {

    final VoiceVendorActivity activity;

    /**
     * Created in the constructor for this callback alone and tied to the activity passed in.
     */
    final LoadingDialogHelper progressHelper;

    VoiceVendorSearchCallback(VoiceVendorActivity activity) {
        this.activity = activity;
        this.progressHelper = new LoadingDialogHelper(activity);
    }

    @Override
    public final void onStart() {
        progressHelper.showDialog(R.string.shaking);
    }

    @Override
    public final void onSuccess(Object result) {
        try {
            ResultGroup vendors = (ResultGroup) result;
            // A null ResultGroup means nothing was found. A result of another type throws inside
            // the try and is only printed, but the dialog still closes in finally.
            if (vendors != null) {
                VoiceVendorActivity.refreshVendors(activity, vendors.getItems());
            } else {
                CommonUtils.showShortToast(activity, R.string.not_found_shaking);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressHelper.dismissDialog();
        }

        // enableShake also runs in onFinish, so it can be called twice for one request.
        activity.enableShake();
    }

    @Override
    public final void onFailure(@SuppressWarnings("unused") Throwable error) {
        try {
            Toast.makeText(activity, R.string.shake_shakers_vendors_failed, Toast.LENGTH_SHORT)
                    .show();
            progressHelper.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // enableShake sits outside the try, so shake comes back even if the toast or the dismiss
        // throws.
        activity.enableShake();
    }

    @Override
    public final void onFinish() {
        progressHelper.dismissDialog();
        activity.enableShake();
    }
}
