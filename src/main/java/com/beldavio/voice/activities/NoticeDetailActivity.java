/*
 * Shows a notice received in the "EXTRA_NOTICE" intent extra as a title and a text body. For type
 * 10 the body comes from the deal attached to the notice's vendor, along with an optional source
 * line. For other types the body joins the item messages with newlines, and type 7 also shows the
 * update area. The activity finishes when the extra is missing, the type is 0 or the body is
 * empty. onResume and onPause start and end the statistics session.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.KeyValue;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextHighlighter;

import java.util.ArrayList;

public class NoticeDetailActivity extends Activity {

	private TextView titleView;
	private TextView contentView;

	private View updateLayout;

	private int msgType;
	private Article notice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);

		notice = (Article) getIntent().getSerializableExtra("EXTRA_NOTICE");

		if (notice == null) {
			CommonUtils.logDebug("params is null.");
			finish();
			return;
		}

		msgType = notice.getType();
		// finish does not return from onCreate, so the views below are still filled in for type 0.
		if (msgType == 0) {
			CommonUtils.logDebug("mMsgType is null.");
			finish();
		}

		titleView = (TextView) findViewById(R.id.tvTitle);
		contentView = (TextView) findViewById(R.id.tvContent);
		updateLayout = findViewById(R.id.layoutUpdate);
		
		String content = "";
		String title = "";
		
		Contact deal = null;
		
		try {
			// For type 10, content is the deal's. The source line appears only when a source name
			// exists, and it is clickable only when a source url exists too.
			if (msgType == 10) {
				deal = notice.getVendor().getDeal();
				content = deal.getContent();
				title = notice.title;
				
				if (!TextUtils.isEmpty(deal.getSourceName())) {
					TextView tvSource = (TextView) findViewById(R.id.tvTuanSource);
					tvSource.setText(getString(R.string.resource, deal.getSourceName()));
					
					if(!TextUtils.isEmpty(deal.getSourceUrl())) {
						tvSource.setOnClickListener(new NoticeSourceClickListener(this,deal));
					}
					
					tvSource.setVisibility(View.VISIBLE);
				}
			} else {
				if (msgType == 7) {
					updateLayout.setVisibility(View.VISIBLE);
				}

				ArrayList items = notice.getItems();

				// Non-empty messages are joined with newlines, so "A" and "B" give "A\nB". The
				// separator is skipped only after the last index, so "A" followed by a null item
				// gives "A\n".
				if (items != null && items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						KeyValue kv = (KeyValue) items.get(i);
						if (kv != null && !TextUtils.isEmpty(kv.getMessage())) {
							content += kv.getMessage();

							if (i != items.size() - 1)
								content += "\n";
						}
					}
				}
				title = notice.getTitle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty body also finishes the activity, but the title and content are still set below.
		if (TextUtils.isEmpty(content)) {
			CommonUtils.logDebug("content is null.");
			finish();
		}
		
		// Visibility follows notice.getTitle(), not the title variable, which for type 10 comes
		// from the title field.
		if(TextUtils.isEmpty(notice.getTitle())){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setText(title);
			TextHighlighter.highlightHashtags(titleView);
		}

		contentView.setText(content);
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
