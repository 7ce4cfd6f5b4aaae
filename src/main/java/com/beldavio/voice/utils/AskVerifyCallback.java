package com.beldavio.voice.utils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.listener.SimpleCallback;

final class AskVerifyCallback extends SimpleCallback {
	
	final AskDialogClickListener outer;
    private final String phone;


    AskVerifyCallback(AskDialogClickListener dl,String phoneString) {
    	outer = dl;
        this.phone = phoneString;
    }

    public final void onSuccess(Object msg) {
    	// Only a successful verify binds the number, so openAskVendor skips the dialog on later
    	// asks.
    	LeheApplication.settings.setPhoneNumber(this.phone);
    }
}
