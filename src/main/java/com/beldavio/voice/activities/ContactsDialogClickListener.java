/*
 * Starts a contact sync on the contacts screen from a dialog button, whichever button was pressed.
 * Any exception from syncContacts is printed and otherwise ignored.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

final class ContactsDialogClickListener implements
        DialogInterface.OnClickListener {

    final ContactsActivity activity;

    ContactsDialogClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which) {
        try {
            activity.syncContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
