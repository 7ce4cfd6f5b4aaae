/*
 * Reports the result of a feedback submission through the dialog that FeedbackSubmitListener
 * passes in. It shows a feedbacking dialog on start. On success a toast appears and the feedback
 * screen closes. On failure the dialog is dismissed, an error message with a feedback_failed
 * fallback is shown, and the screen stays open.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

final class FeedbackCallback extends SimpleCallback {
    final FeedbackSubmitListener parent;
    private final LoadingDialogHelper progress;

    FeedbackCallback(FeedbackSubmitListener parent, LoadingDialogHelper progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public final void onStart() {
    	// 提示：正在反馈……
        this.progress.showDialog(R.string.feedbacking);
    }

    @Override
    public final void onSuccess(Object result) {
        this.progress.dismissDialog();
        CommonUtils.showShortToast(this.parent.activity, R.string.feedback_succeed);
        this.parent.activity.finish();
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(this.parent.activity, error,
                R.string.feedback_failed);
        this.progress.dismissDialog();
        CommonUtils.showShortMessage(this.parent.activity, msg);// 反馈失败
    }
}
