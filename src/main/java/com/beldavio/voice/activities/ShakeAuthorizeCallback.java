/*
 * Result callback for an authorization check: a successful result is read as a Boolean and saved
 * as the bound flag in the shared settings. Only onSuccess is overridden here.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.listener.SimpleCallback;

final class ShakeAuthorizeCallback extends SimpleCallback {
	final ShakeActivity activity;

	ShakeAuthorizeCallback(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		try {
			// A null or non-Boolean result throws here and leaves the bound setting unchanged.
			LeheApplication.settings.setWeiboBound(((Boolean) result)
					.booleanValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
