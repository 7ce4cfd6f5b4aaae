/*
 * Opens the portrait chooser on the contacts screen. A new photo file is created first and stored
 * in the activity's cameraFile, so the chooser and the activity point at the same target.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.PhotoFileUtils;

final class ContactsPickClickListener implements View.OnClickListener {

    final ContactsActivity activity;

    ContactsPickClickListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        activity.cameraFile = PhotoFileUtils.createPhotoFile();
        DialogHelper.showPortraitChooser(activity,
                activity.cameraFile);
    }
}
