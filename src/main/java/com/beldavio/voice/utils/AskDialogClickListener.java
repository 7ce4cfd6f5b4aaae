/*
 * Handles the confirm tap of the phone-binding dialog that Navigator.openAskVendor shows when no
 * phone number is saved. It normalizes and validates the number typed into the DialogHelper, then
 * starts a PutTask. The PutTask's AskVerifyCallback saves the number on success. It then opens
 * AskActivity with the same vendor and friend extras that openAskVendor sends when a number is
 * already saved.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.voice.R;
import com.beldavio.voice.activities.AskActivity;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.PutTask;

final class AskDialogClickListener implements DialogInterface.OnClickListener {
    private final DialogHelper dialog;
    private final Activity activity;
    private final VoiceInfo vendor;
    private final String friendUuid;
    private final String friendName;
    private final String friendPhone;


    AskDialogClickListener(DialogHelper dialog, Activity activity, 
    		VoiceInfo vendor, String friendUuid, String friendName, String friendPhone) {
        this.dialog = dialog;
        this.activity = activity;
        this.vendor = vendor;
        this.friendUuid = friendUuid;
        this.friendName = friendName;
        this.friendPhone = friendPhone;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
    	// Normalization runs first, so the empty check, the validity check and PutTask all see the
    	// normalized number.
    	String phone = this.dialog.getInput();
    	phone = PhoneUtils.normalizePhone(phone);
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showShortToast(this.activity, R.string.contacts_number_empty);
            return;
        } else if (!PhoneUtils.isValidPhone(phone)) {
            CommonUtils.showShortToast(this.activity, R.string.contacts_number_illege);
            return;
        } else {
            // The AskActivity launch below runs as soon as execute returns, without waiting for
            // AskVerifyCallback.
            new PutTask(this.activity,new AskVerifyCallback(this,phone)).execute(phone);
            Intent intent = new Intent(this.activity, AskActivity.class);
	    	intent.putExtra("EXTRA_VENDOR", this.vendor);
	    	intent.putExtra("EXTRA_FRIEND_UUID", this.friendUuid);
	    	intent.putExtra("EXTRA_FRIEND_NAME", this.friendName);
	    	intent.putExtra("EXTRA_FRIEND_PHONE", this.friendPhone);
	    	this.activity.startActivity(intent);
        }
    }
}
