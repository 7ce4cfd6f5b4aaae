/*
 * Shows the about screen with a version label made of the about_version string followed by
 * LeheApplication.versionName. Each visible period is bracketed by StatisticsHelper start and end
 * session calls.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.utils.StatisticsHelper;

public class AboutActivity extends Activity {

	private TextView versionView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		versionView = (TextView) findViewById(R.id.tvVersion);
		versionView.setText(this.getString(R.string.about_version)
				+ LeheApplication.versionName);
	}

	@Override
	protected void onPause() {
		// Leaving this screen also clears the shared ShakeActivity.locationRefreshEnabled flag,
		// before the statistics session ends.
		ShakeActivity.locationRefreshEnabled = false;
		super.onPause();
		StatisticsHelper.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.startSession(this);
	}
}
