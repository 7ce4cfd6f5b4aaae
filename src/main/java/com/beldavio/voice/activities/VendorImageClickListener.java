package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.UserAccount;

final class VendorImageClickListener implements View.OnClickListener {
    final VendorAddImageRunnable parent;

    private final UserAccount photo;

    VendorImageClickListener(VendorAddImageRunnable parent, UserAccount photo) {
        this.parent = parent;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // Reaches the activity through the runnable that created this image, then opens its photo
        // full screen.
        ShakeVendorActivity.openPhoto(parent.activity, photo);
    }
}
