/*
 * Keeps only the activity, which DialogHelper needs to show its chooser; the clicked view is
 * ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.DialogHelper;

/**
 * The set-location control opens the location chooser dialog for this activity.
 */
final class ShakeSetLocationClickListener implements View.OnClickListener {
	final ShakeActivity activity;

	ShakeSetLocationClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialogHelper.showLocationChooser(activity);
	}
}
