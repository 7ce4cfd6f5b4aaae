package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.DialogHelper;

/**
 * The settings control opens the location chooser dialog for this activity.
 */
final class ShakeSettingsClickListener implements View.OnClickListener {
	final ShakeActivity activity;

	ShakeSettingsClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		DialogHelper.showLocationChooser(activity);
	}
}
