/*
 * Loads a friend's details for FriendActivity. onStart shows a loading dialog tied to the GetTask.
 * Success stores the returned ShareData in the activity, renders it and dismisses the dialog.
 * Failure shows an error message and dismisses the dialog. onFinish closes the activity if
 * friendInfo is still null at that point, for example when nothing was stored.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.model.ShareData;
import com.beldavio.voice.task.GetTask;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

// 服务器返回朋友信息回调
final class FriendFetchCallback extends SimpleCallback {
    final FriendActivity activity;
    private final LoadingDialogHelper progress;
    private final GetTask loadTask;

    FriendFetchCallback(FriendActivity activity,
    		LoadingDialogHelper progress,
    		GetTask loadTask) {
        this.activity = activity;
        this.progress = progress;
        this.loadTask = loadTask;
    }

    @Override
    public final void onStart() {
    	progress.showDialogWithListener(R.string.loading, loadTask);
    }

    @Override
    public final void onSuccess(Object result) {
        // friendInfo must be set before showFriendInfo reads it.
        activity.friendInfo = (ShareData) result;
        FriendActivity.showFriendInfo(activity);
        progress.dismissDialog();
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(activity, error,
                R.string.friend_fetch_failed);// 获取关系失败
        CommonUtils.showShortMessage(activity, msg);
        progress.dismissDialog();
    }

    @Override
    public final void onFinish() {
        // A null result stored by onSuccess also counts as missing here, so it closes the screen
        // as well.
        if (activity.friendInfo == null) {
            activity.finish();
        }
    }
}
