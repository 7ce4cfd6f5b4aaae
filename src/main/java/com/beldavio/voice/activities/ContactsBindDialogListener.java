package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;

final class ContactsBindDialogListener implements
        DialogInterface.OnClickListener {

    final ContactsActivity activity;

    private final boolean shouldClear;

    ContactsBindDialogListener(ContactsActivity activity, boolean shouldClear) {
        this.activity = activity;
        this.shouldClear = shouldClear;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            @SuppressWarnings("unused") int which) {
        try {
            // A bind button click is simulated only when shouldClear is set and no phone number is
            // bound yet. Otherwise nothing happens.
            if (shouldClear) {
                String boundNumber = LeheApplication.settings.getPhoneNumber();
                if (TextUtils.isEmpty(boundNumber))
                    activity.bindNumberButton.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
