/*
 * Turns the rows of an asynchronous contacts query into a list of ContentValues with phone, name,
 * sort key and view type, keeping only rows whose normalized phone passes PhoneUtils.isValidPhone.
 * The activity removes duplicates from that list and stores the result in its contactList. Then
 * either syncContacts or confirmUpload is called on the activity. The cursor is closed and the
 * loading dialog dismissed in a finally block. After that the friend list is rebuilt from
 * contactList merged with appContacts.
 */
package com.beldavio.voice.activities;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.PhoneUtils;

import java.util.ArrayList;

final class ContactsQueryHandler extends AsyncQueryHandler {

    public ContactsQueryHandler(ContactsActivity contactsActivity, ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = contactsActivity;
    }

    /**
     * The activity whose contactList, appContacts, loading dialog and sync methods this handler
     * reads and drives.
     */
    final ContactsActivity activity;

    /**
     * Token and cookie are ignored, so every query started on this handler is parsed the same way.
     */
    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {

        try {
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList list = new ArrayList();
                for (int j = 0; j < cursor.getCount(); j++) {
                    cursor.moveToPosition(j);
                    ContentValues values = new ContentValues();
                    // Columns are read by position (1 name, 2 phone, 3 sort key), so the query's
                    // projection must keep that order.
                    String rawPhone = cursor.getString(2);
                    String phone = PhoneUtils.normalizePhone(rawPhone);
                    // Rows whose normalized phone fails the check are dropped, and the stored
                    // phone is the normalized value, not the raw one.
                    if (PhoneUtils.isValidPhone(phone)) {
                        String name = cursor.getString(1);
                        String sortKey = cursor.getString(3);
                        values.put("phone", phone);
                        values.put("name", name);
                        values.put("sort_key", sortKey);
                        values.put("view_type", "3");
                        list.add(values);
                    }
                }

                // If no row is valid, removeDuplicates still gets an empty list, and contactList
                // is replaced by its result.
                activity.contactList = activity
                        .removeDuplicates(list);
                // With permission or a non-empty token the address book is synced, otherwise the
                // user is asked first.
                if (CommonUtils.hasPermission(activity)
                        || !TextUtils.isEmpty(LeheApplication.settings
                        .getPhoneNumber()))
                    activity.syncContacts();
                else {
                    activity.confirmUpload();
                }

            }

        } catch (Exception e) {
            // An exception skips the sync or confirm step, but the finally block and the friend
            // list update below still run.
            e.printStackTrace();
            CommonUtils.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            activity.loadingDialog.dismissDialog();

        }

        // This runs even when the cursor was null or empty; in that case contactList keeps
        // whatever it held before.
        ContactsActivity.updateFriendList(activity,
                activity.mergeContacts(activity.contactList,
                        activity.appContacts));

    }

}
