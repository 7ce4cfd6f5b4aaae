/*
 * Reports the progress of sending a comment. A sending dialog opens on start. Success closes it,
 * shows a toast and finishes the comment activity, while failure shows the resolved error text and
 * leaves the screen open.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

final class CommentPostCallback extends SimpleCallback {

    final CommentActivity activity;

    private final LoadingDialogHelper progressHelper;

    CommentPostCallback(CommentActivity activity,
            LoadingDialogHelper progressHelper) {
        this.activity = activity;
        this.progressHelper = progressHelper;
    }

    @Override
    public final void onStart() {
        progressHelper.showDialog(R.string.sending);
    }

    @Override
    public final void onSuccess(@SuppressWarnings("unused") Object object) {
        progressHelper.dismissDialog();
        CommonUtils.showShortToast(activity, R.string.send_succeed);
        activity.finish();
    }

    @Override
    public final void onFailure(Throwable t) {
        String message = CommonUtils.getErrorMessage(activity, t,
                R.string.send_failed);
        CommonUtils.showShortMessage(activity, message);
        progressHelper.dismissDialog();
    }

    @Override
    public final void onFinish() {
        // The dialog is dismissed in onSuccess, onFailure and here, so each end callback that runs
        // leaves it closed.
        progressHelper.dismissDialog();
    }
}
