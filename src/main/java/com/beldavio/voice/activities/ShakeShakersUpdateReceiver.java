/*
 * On an ACTION_UPDATE_SHAKERS broadcast, reads the serialized FeedItem from EXTRA_SHAKERS and has
 * ShakeActivity display it.
 */
package com.beldavio.voice.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.voice.model.FeedItem;

final class ShakeShakersUpdateReceiver extends BroadcastReceiver {
	final ShakeActivity activity;

	ShakeShakersUpdateReceiver(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		try {
			if (intent.getAction().equals("ACTION_UPDATE_SHAKERS")) {
				FeedItem item = (FeedItem) intent
						.getSerializableExtra("EXTRA_SHAKERS");
				// A broadcast without the extra is ignored; a missing action or an extra of
				// another type throws and is printed.
				if (item != null) {
					ShakeActivity.showShakersInfo(activity, item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
