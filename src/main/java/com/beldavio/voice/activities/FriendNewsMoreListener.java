/*
 * Opens the friend's news screen on click, passing uuid, name and phone as FriendActivity holds
 * them at that moment.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.utils.Navigator;

final class FriendNewsMoreListener implements OnClickListener {
    final FriendActivity activity;

    FriendNewsMoreListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Navigator.openFriendNews(this.activity,
        		this.activity.friendUuid,
        		this.activity.friendName,
        		this.activity.friendPhone);
    }
}
