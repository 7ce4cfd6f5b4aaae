package com.beldavio.voice;

import android.text.TextUtils;

import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.PersonDetail;

final class UserInfoCallback extends SimpleCallback {
	final LeheApplication app;

	UserInfoCallback(LeheApplication app) {
		this.app = app;
	}

	@Override
	public final void onSuccess(Object result) {
		if(null != result){
			PersonDetail detail = (PersonDetail)result;
			// The avatar url is copied only together with a non-empty phone; otherwise both
			// stay unchanged.
			if(!TextUtils.isEmpty(detail.phone)){
				LeheApplication.settings.setPhoneNumber(detail.phone);
				LeheApplication.settings.avatarUrl = detail.avatarUrl;
			}
		}
	}
}
