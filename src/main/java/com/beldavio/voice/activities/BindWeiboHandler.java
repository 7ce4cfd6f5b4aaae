/*
 * Shows or dismisses a loading dialog on BindWeiboActivity in response to handler messages: what 0
 * opens a new dialog and stores it in the activity's dialog field, what 1 dismisses that stored
 * dialog if there is one.
 */
package com.beldavio.voice.activities;

import android.os.Handler;
import android.os.Message;

import com.beldavio.voice.utils.LoadingDialogHelper;

final class BindWeiboHandler extends Handler {
	final BindWeiboActivity activity;

	BindWeiboHandler(BindWeiboActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Messages that arrive while the current thread is interrupted are skipped, and what
		// values other than 0 and 1 fall to the empty default.
		if (!Thread.currentThread().isInterrupted()) {
			switch (message.what) {
			default:
				break;
			case 0:
				activity.dialog = (new LoadingDialogHelper(activity)).showLoadingDialog();
				break;
			case 1:
				if (activity.dialog != null) {
					activity.dialog.dismiss();
				}
				break;
			}
		}
		super.handleMessage(message);
	}
}
