/*
 * Builds the feedback screen's header, with back and submit buttons whose listeners hold this
 * activity, and fills the text field from the intent.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.voice.R;

/** 意见反馈: the text, prefilled from the voice command's EXTRA_CONTENT, is sent as advice. */
public class FeedbackActivity extends Activity {

	/**
	 * Package-private, so the listeners that hold this activity can reach the typed text.
	 */
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		contentEdit = (EditText) findViewById(R.id.etContent);
		// Opened from the menu or settings there is no extra, and the field stays empty.
		contentEdit.setText(getIntent().getStringExtra("EXTRA_CONTENT"));

		Button leftButton = (Button) findViewById(R.id.butnLeft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(R.string.header_butn_back);
		leftButton.setOnClickListener(new FeedbackCloseListener(this));
		Button rightButton = (Button) findViewById(R.id.butnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.header_butn_submit);
		rightButton.setOnClickListener(new FeedbackSubmitListener(this));
		((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.menu_feedback);
	}
}
