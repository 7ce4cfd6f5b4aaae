package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.listener.SimpleCallback;

import java.util.ArrayList;

final class VendorRefreshCallback extends SimpleCallback {
    final ShakeVendorActivity activity;
    private final View calendar;

    VendorRefreshCallback(ShakeVendorActivity activity1, View view) {
        activity = activity1;
        calendar = view;
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not an ArrayList makes this cast throw.
        ArrayList arraylist = (ArrayList) obj;
        ShakeVendorActivity.showKinesis(activity, calendar, arraylist);
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failure passes null in place of the list, so showKinesis must handle null.
        ShakeVendorActivity.showKinesis(activity, calendar, null);
    }
}
