/*
 * Reads the friend fields from the activity at click time, so it opens whichever friend the
 * activity holds at that moment.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.utils.Navigator;

/**
 * Opens the friend's favourites using the friend's uuid, name and phone.
 */
final class FriendFavoriteMoreListener implements OnClickListener {
    final FriendActivity activity;

    FriendFavoriteMoreListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Navigator.openFriendFavorite(this.activity,
        		activity.friendUuid,
        		activity.friendName,
        		activity.friendPhone);
    }
}
