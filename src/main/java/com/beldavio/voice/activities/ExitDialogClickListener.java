package com.beldavio.voice.activities;

import android.content.DialogInterface;

/**
 * Confirms the exit dialog: stops the update and message services, then closes the shake screen.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final ShakeActivity activity;

	ExitDialogClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ShakeActivity.stopServices(activity);
		activity.finish();
	}
}
