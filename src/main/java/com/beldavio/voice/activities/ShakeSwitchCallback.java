package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.listener.SimpleCallback;

final class ShakeSwitchCallback extends SimpleCallback {
	final ShakeActivity activity;

	ShakeSwitchCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object message) {
		try {
			// A null or non-Boolean message throws here and leaves the bound setting unchanged.
			LeheApplication.settings.setWeiboBound(((Boolean) message)
					.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
