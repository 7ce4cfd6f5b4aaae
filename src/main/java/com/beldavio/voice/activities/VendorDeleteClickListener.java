package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.UserAccount;

/**
 * Only opens the given photo full screen; nothing is removed here.
 */
final class VendorDeleteClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;
    private final UserAccount photo;

    VendorDeleteClickListener(ShakeVendorActivity activity, UserAccount photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        ShakeVendorActivity.openPhoto(activity, photo);
    }
}
