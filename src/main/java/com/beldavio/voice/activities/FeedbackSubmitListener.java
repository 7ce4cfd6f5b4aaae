/*
 * Submits feedback when the button is clicked. A text made only of spaces, full-width spaces and
 * newlines is refused with a toast. Any other text is sent unchanged, together with diagnostics
 * built by StatisticsUtils, through an AddTask whose FeedbackCallback drives the progress dialog.
 */
package com.beldavio.voice.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.R;
import com.beldavio.voice.task.AddTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.StatisticsUtils;

// 点击提交反馈意见按钮
final class FeedbackSubmitListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String content = this.activity.contentEdit.getText().toString();
        // 去除空格后判断是否为空
        String trimmed = content.replaceAll(" ", "");
        trimmed = trimmed.replaceAll("　", "");
        trimmed = trimmed.replaceAll("\n", "");
        if (TextUtils.isEmpty(trimmed)) {
            CommonUtils.showShortToast(this.activity, R.string.feedback_empty);// 反馈内容为空！
            return;
        }
        LoadingDialogHelper progress = new LoadingDialogHelper(this.activity);
        new AddTask(this.activity, new FeedbackCallback(this, progress)).execute(
                new String[]{content, StatisticsUtils.buildDiagnostics(this.activity)});// 提交到服务器
    }
}
