// Stand-in for the iFlytek speech SDK (com.iflytek.ui), a device service that can't be had here. The
// microphone is text that the host hands in through setHeard; pressing the "recognize" button ends listening
// and hands what was heard to the listener, or error 10118 (no speech) when nothing was heard.
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {
	public static final int ERROR_NO_SPEECH = 10118;
	private static String heard = "";
	protected View a_3;
	private RecognizerDialogListener listener;
	private boolean listening;

	/**
	 * The params string is not used in this stub, while the SDK's dialog reads its settings, such
	 * as the appid, from it.
	 */
	public RecognizerDialog(Context context, String params) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		Button button = new Button(context);
		button.setTag("recognize");
		button.setText("说完了");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endListening();
			}
		});
		layout.addView(button);
		a_3 = layout;
		setContentView(layout);
	}

	/** What the microphone hears next: the host's part. */
	public static void setHeard(String text) {
		heard = text == null ? "" : text;
	}

	/**
	 * The SDK's dialog chooses its recognition engine, settings and grammar with these arguments;
	 * this stub ignores all three.
	 */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		listening = true;
		super.show();
	}

	private void endListening() {
		if (!listening || listener == null)
			return;
		listening = false;
		String text = heard.trim();
		heard = "";
		if (text.length() == 0) {
			listener.onEnd(new SpeechError(ERROR_NO_SPEECH, 0));
			return;
		}
		ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
		results.add(new RecognizerResult(text));
		listener.onResults(results, true);
		listener.onEnd(null);
	}
}
