/*
 * Runs when the dialog shown for the invite-all row calls back. It starts a ToggleTask with the
 * user's number, the row's number and true, reporting to a ContactsInviteCallback for the same row
 * holder.
 */
package com.beldavio.voice.list.adapter;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ContactsInviteCallback;
import com.beldavio.voice.task.ToggleTask;

final class InviteConfirmListener implements DialogInterface.OnClickListener {

	final InviteClickListener parent;
	private final ContactViewHolder holder;
	private final String ownPhone;
	private final String phone;

	InviteConfirmListener(InviteClickListener parent, ContactViewHolder holder, String ownPhone, String phone) {
		this.parent = parent;
		this.holder = holder;
		this.ownPhone = ownPhone;
		this.phone = phone;
	}

	public final void onClick(DialogInterface dialog, int which) {
		try {
			(new ToggleTask(parent.adapter.activity, new ContactsInviteCallback(parent.adapter.activity, holder))).execute(new Object[] { ownPhone, phone, true });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
