package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.UserAccount;

final class VendorImageClickListener implements android.view.View.OnClickListener {
    final VendorAddImageRunnable parent;

    private final UserAccount vendor;

    VendorImageClickListener(VendorAddImageRunnable vendoraddimagerunnable, UserAccount useraccount) {
        parent = vendoraddimagerunnable;
        vendor = useraccount;
    }

    @Override
    public void onClick(View view) {
        // Reaches the activity through the runnable that created this image, then opens its photo
        // full screen.
        ShakeVendorActivity.openPhoto(parent.activity, vendor);
    }
}
