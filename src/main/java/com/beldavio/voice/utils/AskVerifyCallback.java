/*
 * Saves the phone number that PutTask submitted once the task reports success, so later
 * openAskVendor calls skip the binding dialog.
 */
package com.beldavio.voice.utils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.listener.SimpleCallback;

final class AskVerifyCallback extends SimpleCallback {
	
	final AskDialogClickListener outer;
    private final String phone;


    AskVerifyCallback(AskDialogClickListener listener,String phone) {
    	outer = listener;
        this.phone = phone;
    }

    public final void onSuccess(Object msg) {
    	LeheApplication.settings.setPhoneNumber(this.phone);
    }
}
