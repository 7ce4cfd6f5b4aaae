/*
 * Turns the outcome of a coupon send into user feedback: success shows a fixed toast and saves the
 * vendor, and failure shows the message getErrorMessage builds from the error and
 * coupon_send_failed.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;

/**
 * Reports the result of sending a coupon from the shake vendor screen.
 */
final class ShakeVendorCouponCallback extends SimpleCallback {

    final ShakeVendorActivity activity;

    ShakeVendorCouponCallback(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The toast is shown before the save, so it appears even if saving then throws.
        CommonUtils.showShortToast(activity, R.string.coupon_send_succeed);
        // The vendor joins the coupon list only after a successful send. A failure just shows a message.
        ShakeVendorActivity.saveCouponVendor(activity);
    }

    @Override
    public final void onFailure(Throwable error) {
        CommonUtils.showShortMessage(activity, CommonUtils.getErrorMessage(activity, error,
                R.string.coupon_send_failed));
    }
}
