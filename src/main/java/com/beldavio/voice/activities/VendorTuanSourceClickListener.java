package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.utils.Navigator;

final class VendorTuanSourceClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;
    private final Contact item;

    VendorTuanSourceClickListener(ShakeVendorActivity activity, Contact item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            // Opens the deal's source url; if that throws, clearLocationRefreshPending is
            // skipped and the error only logged.
            Navigator.openUrl(activity, item.getSourceUrl());
            ShakeVendorActivity.clearLocationRefreshPending(activity);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
