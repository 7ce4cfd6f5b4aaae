package com.beldavio.voice.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.utils.CommonUtils;

final class ShakeRookieClickListener implements View.OnClickListener {
	final ShakeActivity activity;
	private final View guideView;

	ShakeRookieClickListener(ShakeActivity activity, View guideView) {
		this.activity = activity;
		this.guideView = guideView;
	}

	@Override
	public final void onClick(View view) {
		this.activity.stopVoiceService();
		Context context = this.activity;
		try {
			SharedPreferences.Editor editor = context
					.getSharedPreferences("lehe_rookie", 0).edit();
			// Records the app version code at which the guide was dismissed, in private mode (0).
			editor.putInt("first_open", LeheApplication.versionCode);
			editor.commit();
		} catch (Exception e) {
			// A failed write is only logged; the guide is still hidden below.
			CommonUtils.logError(e);
		}
		// 8 is View.GONE, so the guide also gives up its layout space.
		this.guideView.setVisibility(8);
	}
}
