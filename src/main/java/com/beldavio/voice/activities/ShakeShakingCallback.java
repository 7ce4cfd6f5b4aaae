package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.Navigator;

/**
 * Shows a loading dialog during the shake search, then opens the vendor screen or reports no
 * result; searchType is passed on unchanged.
 */
final class ShakeShakingCallback extends SimpleCallback {
	int searchType;
	final ShakeActivity activity;
	final LoadingDialogHelper loader;

	public ShakeShakingCallback(ShakeActivity activity, int searchType) {
		this.activity = activity;
		this.loader = new LoadingDialogHelper(activity);
		this.searchType = searchType;
	}

	@Override
	public final void onStart() {
		this.loader.showDialog(R.string.shaking);
	}

	@Override
	public final void onSuccess(Object result) {
		try {
			ResultGroup group = (ResultGroup) result;
			if (group != null) {
				// Cleared before navigating away; the failure path clears it too.
				ShakeActivity.locationRefreshEnabled = false;
				group.setKeyword(this.activity.recognizedText);
				Navigator.openVoiceVendor(activity, group, this.searchType);
			} else {
				CommonUtils.showShortToast(activity,
						R.string.not_found_shaking);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even if navigation throws, so the loading dialog never stays open.
			this.loader.dismissDialog();
		}
		// Shake detection is also turned back on in onFinish, so repeated calls must be harmless.
		activity.enableShake();
	}

	@Override
	public final void onFailure(Throwable error) {
		String msg = CommonUtils.getErrorMessage(activity,
				error, R.string.shake_shakers_vendors_failed);
		try {
			CommonUtils.showShortMessage(activity, msg);
			this.loader.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShakeActivity.locationRefreshEnabled = false;
		activity.enableShake();
	}

	@Override
	public final void onFinish() {
		activity.enableShake();
	}
}
