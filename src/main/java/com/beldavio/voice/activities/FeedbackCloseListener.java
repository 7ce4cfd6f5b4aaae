/*
 * Click listener that closes the feedback screen by finishing its FeedbackActivity, without
 * submitting whatever was typed.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

// 关闭按钮点击事件监听类
final class FeedbackCloseListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
