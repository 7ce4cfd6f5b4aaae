/*
 * Closes the comment screen when its close view is tapped; the tapped view itself is ignored.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class CommentCloseClickListener implements View.OnClickListener {

    final CommentActivity activity;

    CommentCloseClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        activity.finish();
    }
}
