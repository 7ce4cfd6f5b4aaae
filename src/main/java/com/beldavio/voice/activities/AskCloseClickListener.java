/*
 * Closes AskActivity on a click by calling finish on the activity passed in, whichever view was
 * clicked.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class AskCloseClickListener implements View.OnClickListener {
	final AskActivity activity;

	AskCloseClickListener(AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
