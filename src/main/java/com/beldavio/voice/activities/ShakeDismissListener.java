/*
 * Whenever a dialog it is attached to is dismissed, asks ShakeActivity to reset its recognition
 * state.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

final class ShakeDismissListener implements DialogInterface.OnDismissListener {
	final ShakeActivity activity;

	ShakeDismissListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.activity.resetRecognition();
	}
}
