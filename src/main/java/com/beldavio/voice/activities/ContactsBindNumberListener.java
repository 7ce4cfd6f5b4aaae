/*
 * Handles the confirm click of the bind dialog. It reads the number from the DialogHelper that
 * built the dialog and rejects empty or invalid input with a toast. Otherwise it syncs the
 * contacts and starts a PutTask whose ContactBindCallback receives the number and the row holder.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.beldavio.voice.R;
import com.beldavio.voice.list.adapter.ContactViewHolder;
import com.beldavio.voice.task.PutTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.PhoneUtils;

/**
 * Takes a phone number typed into the dialog, saves it and sends a bind request for it.
 */
final class ContactsBindNumberListener implements
        DialogInterface.OnClickListener {

    final ContactsActivity activity;

    private final DialogHelper dialogHelper;

    /**
     * The row whose invite follows the binding. It is null when the bind came from the header
     * button.
     */
    private final ContactViewHolder holder;

    ContactsBindNumberListener(ContactsActivity activity,
            DialogHelper dialogHelper, ContactViewHolder holder) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog,
            @SuppressWarnings("unused") int which) {
        try {
            // The input is normalised first, so the empty and validity checks both judge the
            // normalised form.
            String number = PhoneUtils.normalizePhone(dialogHelper
                    .getInput());

            // An empty result covers both blank input and input that normalises to nothing.
            if (TextUtils.isEmpty(number)) {
                CommonUtils.showShortToast(activity, R.string.contacts_number_empty);
            } else if (!PhoneUtils.isValidPhone(number)) {
                CommonUtils.showShortToast(activity, R.string.contacts_number_illege);
            } else {
                // The contacts are synced before the bind request starts; the number is saved
                // only when the bind succeeds (ContactBindCallback).
                activity.syncContacts();

                new PutTask(activity, new ContactBindCallback(activity, number, holder))
                        .execute(number);
            }
        } catch (Exception e) {
            // Errors are only printed, and the dialog gets no further feedback.
            e.printStackTrace();
        }
    }
}
