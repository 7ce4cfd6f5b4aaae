/*
 * Guards the nearby screen behind a location check. The selected location is read fresh on every
 * click, so a location chosen after this listener was attached is taken into account.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;

final class ShakeNearbyClickListener implements View.OnClickListener {
	final ShakeActivity activity;

	ShakeNearbyClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Without a valid selected location the nearby screen has nothing to search around, so
		// only a toast is shown.
		if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation()))
			CommonUtils.showShortToast(activity, R.string.search_no_location);
		else
			Navigator.openNearby(activity);
	}
}
