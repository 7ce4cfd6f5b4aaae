/*
 * Click listener that closes the friend screen by finishing its FriendActivity.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class FriendCloseListener implements OnClickListener {
    final FriendActivity activity;

    FriendCloseListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
