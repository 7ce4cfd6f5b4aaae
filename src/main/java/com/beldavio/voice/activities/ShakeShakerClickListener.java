/*
 * Click listener for a shaker item on ShakeActivity: opens the recommend screen for that FeedItem
 * when a valid location is selected, otherwise shows a no-location toast.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;

final class ShakeShakerClickListener implements View.OnClickListener {
	final ShakeActivity activity;
	private final FeedItem shaker;

	ShakeShakerClickListener(ShakeActivity activity, FeedItem shaker) {
		this.activity = activity;
		this.shaker = shaker;
	}

	@Override
	public final void onClick(View v) {
		if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation()))
			CommonUtils.showShortToast(activity, R.string.search_no_location);
		else {
			// Clears the static location-refresh flag shared by ShakeActivity before navigating
			// away.
			ShakeActivity.locationRefreshEnabled = false;
			Navigator.openRecommend(activity, shaker);
		}
	}
}
