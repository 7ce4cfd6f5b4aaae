/*
 * Click listener that opens the friend screen using the ContactInfo's uuid, name, phone and avatar
 * url, then clears ShakeVendorActivity's pending location refresh.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.utils.Navigator;

final class VendorLinkClickListener implements View.OnClickListener {
	final ShakeVendorActivity activity;
	private final ContactInfo product;

	VendorLinkClickListener(ShakeVendorActivity activity, ContactInfo product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public final void onClick(View view) {
		Navigator.openFriend(activity, product.getFriendUuid(), product.getFriendName(), product.getFriendPhone(), product.getAvatarUrl());
		// This runs after openFriend, so if navigation throws, the pending flag stays set.
		ShakeVendorActivity.clearLocationRefreshPending(activity);
	}
}
