/*
 * Completes an address book upload by storing its md5 and running syncContacts again. The md5 now
 * matches, so that call loads the friends instead of uploading.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.listener.SimpleCallback;

final class ContactsUploadCallback extends SimpleCallback {
    final ContactsActivity activity;

    ContactsUploadCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The hash is saved only after a successful upload, and before syncing starts.
        LeheApplication.settings.setContactsMd5(activity.contactsMd5);
        activity.syncContacts();
    }
}
