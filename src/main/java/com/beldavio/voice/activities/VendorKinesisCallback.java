/*
 * Routes a kinesis list result to the view captured at construction: success and failure both call
 * showKinesis with that same kinesisView, so the view is handed a result either way.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.listener.SimpleCallback;

import java.util.ArrayList;

final class VendorKinesisCallback extends SimpleCallback {
    final ShakeVendorActivity activity;
    /**
     * The view this request's result is shown in, fixed when the callback is built.
     */
    private final View kinesisView;

    VendorKinesisCallback(ShakeVendorActivity activity, View kinesisView) {
        this.activity = activity;
        this.kinesisView = kinesisView;
    }

    @Override
    public void onSuccess(Object result) {
        // A result that is not an ArrayList makes this cast throw.
        ArrayList kinesis = (ArrayList) result;
        ShakeVendorActivity.showKinesis(activity, kinesisView, kinesis);
    }

    @Override
    public void onFailure(Throwable error) {
        // Failure passes null in place of the list, so showKinesis must handle null.
        ShakeVendorActivity.showKinesis(activity, kinesisView, null);
    }
}
