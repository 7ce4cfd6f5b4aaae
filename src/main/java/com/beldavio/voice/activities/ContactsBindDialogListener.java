package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;

final class ContactsBindDialogListener implements
        DialogInterface.OnClickListener {

    final ContactsActivity activity;

    private final boolean bindIfUnbound;

    ContactsBindDialogListener(ContactsActivity activity, boolean bindIfUnbound) {
        this.activity = activity;
        this.bindIfUnbound = bindIfUnbound;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            @SuppressWarnings("unused") int which) {
        try {
            // A bind button click is simulated only when bindIfUnbound is set and no phone number
            // is bound yet. Otherwise nothing happens.
            if (bindIfUnbound) {
                String boundNumber = LeheApplication.settings.getPhoneNumber();
                if (TextUtils.isEmpty(boundNumber))
                    activity.bindNumberButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
