package com.beldavio.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VendorBindReceiver extends BroadcastReceiver {
	final ShakeVendorActivity activity;

	VendorBindReceiver(ShakeVendorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		try {
			// Sends the weibo share after a bind for vendor sharing succeeds; a missing action throws
			// and is caught.
			if (intent.getAction().equals("ACTION_BIND_SUCCEED_SHARE_VENDOR")) {
				activity.sendWeiboShare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
