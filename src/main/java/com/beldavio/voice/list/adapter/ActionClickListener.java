/*
 * Opens the vendor screen through Navigator.openShakeVendor for the VoiceInfo this row was bound
 * with, using the adapter's activity, when the row is clicked.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

final class ActionClickListener implements View.OnClickListener {

	final FriendVendorAdapter adapter;
	private final VoiceInfo item;

	ActionClickListener(FriendVendorAdapter adapter, VoiceInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View view) {
		Navigator.openShakeVendor(adapter.activity, item, 2, -1);
	}

}
