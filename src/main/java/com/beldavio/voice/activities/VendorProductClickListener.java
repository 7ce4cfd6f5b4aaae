/*
 * Click listener for a product entry: opens the friend screen for that ContactInfo's uuid, name,
 * phone and avatar url, and after that clears the pending location refresh on ShakeVendorActivity.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.utils.Navigator;

final class VendorProductClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;
    private final ContactInfo product;

    VendorProductClickListener(ShakeVendorActivity activity, ContactInfo product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Navigator.openFriend(activity, product.getFriendUuid(), product.getFriendName(), product.getFriendPhone(), product.getAvatarUrl());
        // If navigation throws, this line does not run.
        ShakeVendorActivity.clearLocationRefreshPending(activity);
    }
}
