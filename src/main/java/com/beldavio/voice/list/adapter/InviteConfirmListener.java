package com.beldavio.voice.list.adapter;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ContactsInviteCallback;
import com.beldavio.voice.task.ToggleTask;

/**
 * Confirm-button handler for the type "2" invite.
 */
final class InviteConfirmListener implements DialogInterface.OnClickListener {

	final InviteClickListener parent;
	private final ContactViewHolder holder;
	private final String token;
	private final String phone;

	InviteConfirmListener(InviteClickListener inviteclicklistener, ContactViewHolder contactviewholder, String userToken, String rowPhone) {
		parent = inviteclicklistener;
		holder = contactviewholder;
		token = userToken;
		phone = rowPhone;
	}

	/**
	 * Which button was pressed is ignored. Any error while starting the task is printed and the
	 * click has no further effect.
	 */
	public final void onClick(DialogInterface dialoginterface, int i) {
		try {
			(new ToggleTask(parent.adapter.activity, new ContactsInviteCallback(parent.adapter.activity, holder))).execute(new Object[] { token, phone, true });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
