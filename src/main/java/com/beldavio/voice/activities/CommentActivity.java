/*
 * Sends a short comment about either a vendor or a friend, chosen by the EXTRA_COMMENT_MODE extra.
 * onCreate checks the extras and picks the hint templates, length limit and title for the mode. It
 * then builds a FlowTextLayout of template names whose taps go to CommentTextListener. onClick
 * checks the text and runs FlagUpdateTask with the vendor uid in vendor mode, or UpdateTask with
 * the friend uuid otherwise; each task reports to its callback together with a
 * LoadingDialogHelper.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.voice.ContactType;
import com.beldavio.voice.R;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.FlagUpdateTask;
import com.beldavio.voice.task.UpdateTask;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.FlowTextLayout;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.StatisticsHelper;

import java.util.ArrayList;

public class CommentActivity extends Activity implements View.OnClickListener {
	private VoiceInfo vendor = null;
	private Button sendButton;
	EditText contentEdit;
	private ArrayList hintTemplates;
	private ContactType commentMode;
	private int hintRes = 0;
	private String friendUuid;

	private Button leftButton;

	private TextView titleView;

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.butnSend) {
			// The emptiness check uses the trimmed text, but both tasks are given the field's
			// untrimmed text, so leading and trailing spaces are passed on.
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content.replaceAll(" ", "").replaceAll("\n",
					""))) {
				CommonUtils.showShortToast(this, R.string.send_empty);
				return;
			}
			// Any mode other than VENDOR takes the friend branch.
			if (commentMode == ContactType.VENDOR) {
				LoadingDialogHelper helper = new LoadingDialogHelper(this);
				new FlagUpdateTask(this, new CommentSendCallback(this, helper))
						.execute(vendor.getUid(), contentEdit.getText()
								.toString());
			} else {
				LoadingDialogHelper helper = new LoadingDialogHelper(this);
				new UpdateTask(this, new CommentPostCallback(this, helper))
						.execute(friendUuid, contentEdit.getText().toString());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		try {
			vendor = (VoiceInfo) getIntent().getSerializableExtra(
					"EXTRA_VENDOR");

			commentMode = (ContactType) getIntent().getSerializableExtra(
					"EXTRA_COMMENT_MODE");
			friendUuid = getIntent().getStringExtra(
					"EXTRA_FRIEND_UUID");

			// finish() only asks for the activity to close; the rest of onCreate still runs in
			// these cases, and a null mode takes the friend branches below.
			if (commentMode == null) {
				finish();
			} else if (commentMode == ContactType.VENDOR && vendor == null) {
				finish();
			} else if (commentMode == ContactType.FRIEND
					&& TextUtils.isEmpty(friendUuid)) {
				finish();
			}

			if (commentMode == ContactType.VENDOR) {
				// The templates shown as tappable words are the cached dislike types for a vendor
				// and the friend image types otherwise.
				hintTemplates = CommonTypeCache.getInstance(this).dislikeTypes;
				hintRes = R.string.comment_vendor_hint;
			} else {
				hintTemplates = CommonTypeCache.getInstance(this).friendImageTypes;
				hintRes = R.string.comment_friend_hint;
			}

			contentEdit = (EditText) findViewById(R.id.etContent);
			sendButton = (Button) findViewById(R.id.butnSend);

			contentEdit.setSingleLine(false);
			contentEdit.setMaxLines(3);
			// Vendor comments allow up to 500 characters and friend comments 50, both in at most 3
			// visible lines.
			if (commentMode == ContactType.VENDOR) {
				contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						500) });
			} else {
				contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			}
			sendButton.setOnClickListener(this);

			contentEdit.setHint(hintRes);

			LinearLayout layout = (LinearLayout) findViewById(R.id.baseLayout);
			// Each template's name becomes one word in the flow layout built inside baseLayout.
			String[] strings = CommonTypeCache.toNameArray(hintTemplates);
			new FlowTextLayout(this, strings, layout,
					new CommentTextListener(this)).buildLayout();

			leftButton = (Button) findViewById(R.id.butnLeft);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(R.string.header_butn_back);
			leftButton.setOnClickListener(new CommentCloseClickListener(this));

			titleView = (TextView) findViewById(R.id.tvPageTitle);
			if (commentMode == ContactType.VENDOR) {
				titleView.setText(R.string.header_title_vendor_comment);
			} else {
				titleView.setText(R.string.header_title_friend_comment);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
