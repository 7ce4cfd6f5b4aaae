/*
 * One listener per photo; it holds the UserAccount object for a tapped thumbnail and hands it to
 * openPhoto together with the activity.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.UserAccount;

/**
 * Opens the given photo full screen.
 */
final class VendorPhotoClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;
    private final UserAccount photo;

    VendorPhotoClickListener(ShakeVendorActivity activity, UserAccount photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        ShakeVendorActivity.openPhoto(activity, photo);
    }
}
