package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.UserAccount;

/**
 * Only opens the given photo full screen; nothing is removed here.
 */
final class VendorDeleteClickListener implements android.view.View.OnClickListener {
    final ShakeVendorActivity activity;
    private final UserAccount vendor;

    VendorDeleteClickListener(ShakeVendorActivity activity1, UserAccount useraccount) {
        activity = activity1;
        vendor = useraccount;
    }

    @Override
    public void onClick(View view) {
        ShakeVendorActivity.openPhoto(activity, vendor);
    }
}
