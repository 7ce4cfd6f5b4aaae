/*
 * Reports the invite sent for one contact row: a toast appears on start. On success, the row's
 * number is recorded in VendorDatabase and its button is relabelled as invite-again. Failure only
 * shows the resolved error text and leaves the row unchanged.
 */
package com.beldavio.voice.activities;

import android.text.TextUtils;

import com.beldavio.voice.R;
import com.beldavio.voice.database.VendorDatabase;
import com.beldavio.voice.list.adapter.ContactViewHolder;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;

public final class ContactsInviteCallback extends SimpleCallback {

    final ContactsActivity activity;

    /**
     * The holder is read only when the reply arrives, so the number recorded is whatever the row's
     * numberText shows at that moment.
     */
    private ContactViewHolder holder;

    public ContactsInviteCallback(ContactsActivity activity,
            ContactViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onStart() {
        CommonUtils.showShortToast(activity, R.string.contacts_invite_sending);
    }

    @Override
    public final void onSuccess(@SuppressWarnings("unused") Object object) {
        CommonUtils.showShortToast(activity, R.string.contacts_invite_succeed);

        String number = holder.numberText.getText().toString()
                .trim();
        // A blank number skips both the database record and the button change.
        if (!TextUtils.isEmpty(number)) {
            VendorDatabase vendorDb = null;
            try {
                vendorDb = new VendorDatabase(activity);
                vendorDb.recordInvite(number);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The database is closed in finally even if recordInvite throws, and a failed
                // record still lets the button update below.
                if (vendorDb != null) {
                    vendorDb.close();
                }
            }

            holder.inviteButton.setText(R.string.contacts_invite_again);
            holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite_again);
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        String message = CommonUtils.getErrorMessage(activity, t,
                R.string.contacts_invite_failed);
        CommonUtils.showShortMessage(activity, message);
    }
}
