package com.beldavio.voice.list.adapter;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

/**
 * Opens the ask screen for the bound item.
 */
final class ShareClickListener implements View.OnClickListener {

	final FriendVendorAdapter adapter;
	private final VoiceInfo item;

	ShareClickListener(FriendVendorAdapter adapter, VoiceInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View view) {
		// friendUuid, friendName and friendPhone are read at click time, so a refresh made after
		// binding changes what is passed.
		Navigator.openAskVendor(adapter.activity, item, adapter.friendUuid, adapter.friendName, adapter.friendPhone);
	}

}
