/*
 * Holds the shake screen only to stop its services and finish it. The save runs first, before this
 * call stops anything.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.LeheApplication;

/**
 * Confirms the exit dialog: saves the settings and uploads the attention ids, stops the update and
 * message services, then closes the shake screen.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final ShakeActivity activity;

	ExitDialogClickListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		LeheApplication.instance.saveOnExit();
		ShakeActivity.stopServices(activity);
		activity.finish();
	}
}
