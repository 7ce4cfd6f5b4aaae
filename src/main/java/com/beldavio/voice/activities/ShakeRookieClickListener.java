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
		this.activity.enableShake();
		try {
			SharedPreferences.Editor editor = this.activity
					.getSharedPreferences("lehe_rookie", Context.MODE_PRIVATE).edit();
			// Records the app version code at which the guide was dismissed, in private mode.
			editor.putInt("first_open", LeheApplication.versionCode);
			editor.commit();
		} catch (Exception e) {
			// A failed write is only logged; the guide is still hidden below.
			CommonUtils.logError(e);
		}
		// Hidden with GONE, so the guide also gives up its layout space.
		this.guideView.setVisibility(View.GONE);
	}
}
