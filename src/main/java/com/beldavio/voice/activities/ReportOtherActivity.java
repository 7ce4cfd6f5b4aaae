/*
 * Collects corrections to a vendor's telephone, traffic text and features and sends them as a
 * report. onCreate fills the fields from the EXTRA_VENDOR vendor and wires the clear, focus,
 * feature and header listeners, each given this activity. showFeatureDialog builds a multi-choice
 * dialog whose ticks come from the current feature text. submitReport reads the three fields and
 * starts a MultiTask of type 3 with a ReportCallback.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.MultiTask;
import com.beldavio.voice.task.ReportCallback;
import com.beldavio.voice.utils.CommonTypeCache;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.SearchFilter;
import com.beldavio.voice.utils.StatisticsHelper;

import java.util.ArrayList;

public class ReportOtherActivity extends Activity {
	private Button backButton;
	private Button submitButton;
	private TextView titleView;
	private View clearTelButton;
	private View clearTrafficButton;
	VoiceInfo vendor;

	EditText telInput;
	TextView featureView;
	EditText trafficInput;

	// 弹出特色多选框，已选中项取自当前文字
	static void showFeatureDialog(ReportOtherActivity activity) {
		DialogHelper dialog = new DialogHelper(
				R.string.report_feature_title);
		ArrayList features = CommonTypeCache.getInstance(activity).featureTypes;
		String[] titles = CommonTypeCache.toNameArray(features);
		boolean[] checked = SearchFilter.getSelectionFlags(features,
				activity.featureView.getText().toString().split("\u3001"));
		// The same checked array goes to both listeners, so the toggles made in the dialog are
		// what the confirm listener reads.
		dialog.showMultiChoice(activity, titles, checked,
				new ReportOtherMultiChoiceListener(activity, features,
						titles, checked),
				new ReportOtherConfirmListener(activity, features,
						checked));
	}

	static void submitReport(ReportOtherActivity activity) {
		try {
			// Whitespace inside the number is removed, e.g. "12 34\n56" becomes "123456"; traffic
			// and feature are only trimmed.
			String tel = activity.telInput.getText().toString().trim()
					.replaceAll(" ", "").replaceAll("\u3000", "")
					.replaceAll("\n", "");
			String traffic = activity.trafficInput.getText().toString().trim();
			String feature = activity.featureView.getText().toString().trim();
			// Arguments go in this order: type 3, vendor uid, tel, traffic, feature.
			new MultiTask(activity, new ReportCallback(activity))
					.execute(Integer.valueOf(3), activity.vendor.getUid(),
							tel, traffic, feature);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_other);

		try {
			vendor = (VoiceInfo) this.getIntent().getSerializableExtra(
					"EXTRA_VENDOR");
			telInput = (EditText) findViewById(R.id.etTel);
			trafficInput = (EditText) findViewById(R.id.etTraffic);
			featureView = (TextView) findViewById(R.id.etFeature);

			clearTelButton = findViewById(R.id.ivClearTel);
			clearTrafficButton = findViewById(R.id.ivClearTraffic);
			clearTelButton.setOnClickListener(new ReportOtherClearTelListener(
					this));
			clearTrafficButton
					.setOnClickListener(new ReportOtherClearTrafficListener(
							this));

			telInput.setOnFocusChangeListener(new ReportOtherTelFocusListener(
					this));
			trafficInput
					.setOnFocusChangeListener(new ReportOtherTrafficFocusListener(
							this));

			if (!TextUtils.isEmpty(vendor.getTelephone())
					&& !vendor.getTelephone().equals("\u65e0")) {
				telInput.setText(vendor.getTelephone());

			}
			trafficInput.setText(vendor.getTraffic());
			featureView.setText(vendor.getFeature());

			featureView
					.setOnClickListener(new ReportOtherFeatureClickListener(this));

		} catch (Exception e) {
			// If the vendor is missing or a view lookup fails, the screen finishes, though the
			// header buttons below are still wired.
			e.printStackTrace();
			finish();
		}

		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new ReportOtherCloseListener(this));

		submitButton = (Button) findViewById(R.id.butnRight);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText(R.string.header_butn_submit);
		submitButton.setOnClickListener(new ReportOtherSendListener(this));
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_report_other);
	}

	@Override
	protected void onPause() {
		StatisticsHelper.endSession(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatisticsHelper.startSession(this);
		super.onResume();

	}
}
