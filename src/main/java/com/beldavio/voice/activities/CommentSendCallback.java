/*
 * Handles a send-comment request for CommentActivity through a LoadingDialogHelper supplied by the
 * caller. The dialog shows on start. Success dismisses it, shows a toast and closes the activity,
 * while failure shows the error text and keeps the activity open.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

final class CommentSendCallback extends SimpleCallback {

    final CommentActivity activity;

    private final LoadingDialogHelper progressHelper;

    CommentSendCallback(CommentActivity activity,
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
        // The error text is built from the throwable, with R.string.send_failed passed alongside,
        // and is shown before the dialog closes.
        String message = CommonUtils.getErrorMessage(activity, t,
                R.string.send_failed);
        CommonUtils.showShortMessage(activity, message);
        progressHelper.dismissDialog();
    }

    @Override
    public final void onFinish() {
        progressHelper.dismissDialog();
    }
}
