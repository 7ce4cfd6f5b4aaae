/*
 * Handles the result of sending a chat message. onStart shows a sending dialog through the
 * LoadingDialogHelper passed in, and both onSuccess and onFailure dismiss it. On success the input
 * box is cleared, and a local PostalAddress is built from the sent text, the current time and the
 * activity's own id, then appended to the chat and scrolled into view. On failure an error message
 * is shown, with the send_failed string as its fallback.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.PostalAddress;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.DateUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

// 发送消息
final class AskSendCallback extends SimpleCallback {
    final AskActivity activity;
    private final LoadingDialogHelper progress;
    /**
     * The text that was sent, captured at construction, so the message added locally still shows
     * it after onSuccess clears the input box.
     */
    private final String content;

    AskSendCallback(AskActivity activity, LoadingDialogHelper progress, String content) {
        this.activity = activity;
        this.progress = progress;
        this.content = content;
    }

    @Override
    public final void onStart() {
    	// 显示“正在发送”
        progress.showDialog(R.string.sending);
    }

    @Override
    public final void onSuccess(Object result) {
    	// 结束显示“正在发送”
        progress.dismissDialog();
        CommonUtils.showShortToast(activity, R.string.send_succeed);
        // 加入消息到聊天窗口中
        activity.contentEdit.setText("");
        // The vendor name is set only when there is a vendor.
        PostalAddress message = new PostalAddress();
        message.setCommitTime(DateUtils.now());
        message.setContent(content);
        message.setOwnerId(activity.myId);
        if (activity.vendor != null) {
        	message.setVendorName(activity.vendor.getTitle());
        }
        activity.addSentMessage(message);
        activity.scrollToBottom();
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(activity, error,
                R.string.send_failed);
        CommonUtils.showShortMessage(activity, msg);
        progress.dismissDialog();
    }
    
}
