/*
 * Receives location-change broadcasts for the context that creates it and passes each non-null
 * Location on to that context. The constructor keeps the context. registerAction registers this
 * receiver on that same context. onReceive reads the Location from the EXTRA_PARCLE_LOCATION extra
 * before handing it on.
 */
package com.beldavio.voice.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.beldavio.voice.activities.SettingsActivity;
import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.loc.LocationUtils;

public class BroadcastReceiverHelper extends BroadcastReceiver {
	public static String locationChangedAction = "ACTION_LOCATION_CHANGED";// 位置变化

	private Context context = null;
	private BroadcastReceiverHelper receiver;

	public BroadcastReceiverHelper(Context context) {
		this.context = context;
		this.receiver = this;
	}

	/**
	 * Each call builds a new filter for one action and registers again on the stored context; the
	 * receiver then stays registered until that context unregisters it.
	 */
	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		this.context.registerReceiver(this.receiver, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(locationChangedAction)) {
			Location location = intent
					.getParcelableExtra("EXTRA_PARCLE_LOCATION");
			// Broadcasts that lack the parcelable location extra are dropped without notifying
			// anyone.
			if (location == null) {
				return;
			}
			// Dispatch goes by the type of the context it was registered on; only ShakeActivity
			// and SettingsActivity react, and any other context ignores the update.
			if (this.context instanceof ShakeActivity) {
				ShakeActivity activity = (ShakeActivity) this.context;
				activity.onLocationChanged(location, LocationUtils.MODE_MARKED);
			} else if (this.context instanceof SettingsActivity) {
				SettingsActivity activity = (SettingsActivity) this.context;
				activity.queryCityByLocation(location);
			}
		}
	}
}
