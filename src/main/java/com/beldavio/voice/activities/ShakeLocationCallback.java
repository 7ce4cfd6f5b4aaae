/*
 * Receives the result of a location lookup for ShakeActivity: on success it stores the address as
 * the shared default, shows it and broadcasts ACTION_LOCATION_CHANGED; on failure it shows an
 * error message and a fallback label.
 */
package com.beldavio.voice.activities;

import android.content.Intent;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.utils.CommonUtils;

final class ShakeLocationCallback extends SimpleCallback {
	final ShakeActivity activity;

	ShakeLocationCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object address) {
		// The result must be a String; the shared default is set before the broadcast, so
		// receivers of the broadcast can read the new address.
		LocationUtils.DEFAULT_ADDRESS = (String) address;
		ShakeActivity.showLocationResult(activity, true, (String) address);
		Intent intent = new Intent("ACTION_LOCATION_CHANGED");
		activity.sendBroadcast(intent);
	}

	@Override
	public final void onFailure(Throwable error) {
		// Builds the message from the error, with location_error_name_toast as the fallback text.
		String msg = CommonUtils.getErrorMessage(activity, error,
				R.string.location_error_name_toast);
		CommonUtils.showShortMessage(activity, msg);
		ShakeActivity.showLocationResult(activity, false,
				activity.getString(R.string.location_error_name));
	}
}
