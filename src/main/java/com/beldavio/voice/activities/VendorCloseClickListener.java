/*
 * Click listener that closes ShakeVendorActivity by calling finish, whichever view was clicked.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class VendorCloseClickListener implements android.view.View.OnClickListener {
	final ShakeVendorActivity activity;

	VendorCloseClickListener(ShakeVendorActivity vendorActivity) {
		activity = vendorActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
