/*
 * Completes a LoadAllTask started by ContactsActivity.syncContacts. On success it copies the
 * profile meta into the settings and replaces the activity's friend list and the saved friends in
 * VendorDatabase. It then merges with the phone contacts again and redraws, clears the new-friend
 * count and refreshes the bind button. On failure it only closes the dialog.
 */
package com.beldavio.voice.activities;

import android.app.NotificationManager;
import android.content.Context;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.ItemList;
import com.beldavio.voice.utils.CommonUtils;

/**
 * Applies the loaded contact list to the profile, the local database, the merged friend list and
 * the bind button.
 */
final class ContactsFriendsLoadCallback extends SimpleCallback {

    final ContactsActivity activity;

    ContactsFriendsLoadCallback(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        // The task's result must be an ItemList, or the cast throws before anything changes.
        ItemList friends = (ItemList) object;
        // Phone number and avatar are updated only when meta is present.
        if (friends.meta != null) {
            LeheApplication.settings.setPhoneNumber(friends.meta.phone);
            LeheApplication.settings.avatarUrl = friends.meta.avatarUrl;
            activity.imageLoader.display(
                    LeheApplication.settings.avatarUrl,
                    R.drawable.selector_butn_avatar,
                    activity.avatarView, 15, 0);
        }

        // The list is replaced, not merged, so friends missing from the server's answer disappear
        // from the screen.
        activity.appContacts = friends;

        VendorDatabase vendorDb = null;
        try {
            vendorDb = new VendorDatabase(activity);
            // Database errors are printed and skipped, and the database is closed in every case.
            vendorDb.replaceShakedFriends(activity.appContacts);
            // The log reports the size of LeheApplication.shakeFriends, not of the list just
            // written.
            CommonUtils.logDebugWithTag("SerializableUtils",
                    "addBatch FAVOURITE_HISTORY.size=" + LeheApplication.shakeFriends.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (vendorDb != null) {
                vendorDb.close();
            }
        }

        // Device contacts are merged with app contacts before the loading dialog is dismissed.
        ContactsActivity
                .updateFriendList(activity, activity.mergeContacts(activity.contactList,
                        activity.appContacts));
        activity.loadingDialog.dismissDialog();

        try {
            NotificationManager notificationManager = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Resets the new friend count to 0 and cancels notification 10000002. Failures here are
            // logged and do not stop the bind button update.
            LeheApplication.setNewFriendCount(0);
            notificationManager.cancel(10000002);
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }

        // Runs after the meta update, so a phone number from the server shows on the button.
        activity.updateBindButton();
    }

    @Override
    public final void onFailure(@SuppressWarnings("unused") Throwable t) {
        // A failure only dismisses the loading dialog, so the previous contacts stay as they were.
        activity.loadingDialog.dismissDialog();
    }
}
