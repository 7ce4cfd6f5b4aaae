/*
 * Puts a returned text result into the comment field, replacing its content, and moves the cursor
 * to the end; a result of "hello" leaves the cursor at 5.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.listener.ResultListener;

final class CommentTextListener implements ResultListener {

    final CommentActivity activity;

    CommentTextListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        activity.contentEdit.setText(result);
        activity.contentEdit.setSelection(activity.contentEdit
                .getText().toString().length());
    }
}
