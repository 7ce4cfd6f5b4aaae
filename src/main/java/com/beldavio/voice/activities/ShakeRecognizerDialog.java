/*
 * Recognizer dialog for ShakeActivity that, on show, selects the sms engine, makes its window
 * non-focusable, hides its a_3 view, and presses the recognize button automatically when that
 * button shows a fixed label.
 */
package com.beldavio.voice.activities;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.iflytek.ui.RecognizerDialog;

final class ShakeRecognizerDialog extends RecognizerDialog {
	final ShakeActivity activity;

	public ShakeRecognizerDialog(ShakeActivity activity,
			Context context, String params) {
		super(context, params);
		this.activity = activity;
	}

	/**
	 * Static helper that clicks the button tagged recognize inside a_3; a missing view or a view
	 * that is not a Button throws and is only printed.
	 */
	static void clickRecognizeButton(ShakeRecognizerDialog dialog) {
		try {
			((Button) dialog.a_3.findViewWithTag("recognize")).performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void show() {
		// The engine is set before super.show(), so the dialog is shown with it already selected.
		setEngine("sms", null, null);
		super.show();
		try {
			try {
				// make the dialog window non-focusable
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// The flags are assigned, not combined, so any other flags already set on the
				// window are replaced.
				lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				getWindow().setAttributes(lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The inner try keeps a failed flag change from skipping this hide.
			a_3.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If the tagged button is missing, the lookup throws and is printed; a button with any
			// other label is left alone.
			Button btn = (Button) a_3.findViewWithTag("recognize");
			if (btn.getText().equals("知道了"))
				btn.performClick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
