/*
 * Handles a tap on a contact row's invite button. With no phone number set for the user, it asks
 * ContactsActivity to bind one in INVITE mode. Otherwise a type "2" row shows a confirmation
 * dialog before inviting everyone, and a type "3" row starts a ToggleTask at once with the user's
 * number, the contact's number and false, reporting to a ContactsInviteCallback for this holder.
 */
package com.beldavio.voice.list.adapter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.RequestType;
import com.beldavio.voice.activities.ContactsInviteCallback;
import com.beldavio.voice.task.ToggleTask;
import com.beldavio.voice.utils.DialogHelper;

final class InviteClickListener implements View.OnClickListener {

	final ContactsAdapter adapter;
	private final ContactViewHolder holder;
	private final ContentValues values;
	private final String phone;

	InviteClickListener(ContactsAdapter adapter, ContactViewHolder holder, ContentValues values, String phone) {
		this.adapter = adapter;
		this.holder = holder;
		this.values = values;
		this.phone = phone;
	}

	public final void onClick(View view) {
		// Without the user's own number the activity is switched to INVITE bind mode and the invite
		// is not sent.
		if (TextUtils.isEmpty(LeheApplication.settings.getPhoneNumber())) {
			adapter.activity.bindMode = RequestType.INVITE;
			adapter.activity.bindContact(holder, RequestType.INVITE);
		} else {
			String ownPhone = LeheApplication.settings.getPhoneNumber();
			// Rows of any other type fall through both checks and nothing happens.
			if (values.getAsString("view_type").equals("2"))
				DialogHelper.showAlert(adapter.activity, new InviteConfirmListener(this, holder, ownPhone, phone), R.string.contacts_invite_all_name, R.string.contacts_invite_all_msg);
			else if (values.getAsString("view_type").equals("3"))
				(new ToggleTask(adapter.activity, new ContactsInviteCallback(adapter.activity, holder))).execute(new Object[] { ownPhone, phone, false });
		}
	}
}
