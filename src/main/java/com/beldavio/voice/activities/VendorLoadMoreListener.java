/*
 * When a load completes, starts a photo load on ShakeVendorActivity, but only during the first
 * load and only when no photo load is already running.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.listener.OnDoneListener;

final class VendorLoadMoreListener implements OnDoneListener {
	final ShakeVendorActivity activity;

	VendorLoadMoreListener(ShakeVendorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		if (activity.firstLoad && !activity.loadingPhotos) {
			activity.loadPhotos();
		}
	}
}
