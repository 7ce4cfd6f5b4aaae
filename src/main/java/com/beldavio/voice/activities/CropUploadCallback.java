/*
 * Handles the upload of a cropped image. onStart shows a sending dialog, and success and failure
 * both dismiss it. On success the returned string is stored globally as the uploaded image url,
 * and for camera category 5 the settings avatar url and the local image path are updated too,
 * before the crop screen closes. On failure an error message is shown and the activity reloads its
 * image, so the screen stays open for another try.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;

// 上传照片
final class CropUploadCallback extends SimpleCallback {
    final CropImageActivity activity;
    final LoadingDialogHelper progress;

    CropUploadCallback(CropImageActivity activity) {
        this.activity = activity;
        this.progress = new LoadingDialogHelper(activity);
    }

    @Override
    public final void onStart() {
        this.progress.showDialog(R.string.sending);
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to String, so a result of any other type throws ClassCastException
        // here.
        String url = (String) result;
        // The returned string is stored in uploadedImageUrl on every success.
        LeheApplication.uploadedImageUrl = url;
        this.progress.dismissDialog();
        CommonUtils.showShortToast(this.activity, R.string.send_succeed);// 上传照片完成
        // Only category 5 also stores the url as avatarUrl and the temp key as localImagePath.
        if (this.activity.cameraCategory == 5) {// 更新本地设置
            LeheApplication.settings.avatarUrl = url;
            LeheApplication.localImagePath = this.activity.uploadKey;
            CommonUtils.logDebug(new StringBuilder()
                    .append("LeheApplication.IMAGE_LOCAL_URL:")
                    .append(LeheApplication.localImagePath).toString());
        }
        this.activity.finish();
    }

    @Override
    public final void onFailure(Throwable error) {
        String msg = CommonUtils.getErrorMessage(this.activity, error,
                R.string.send_failed);
        CommonUtils.showShortMessage(this.activity, msg);
        this.progress.dismissDialog();
        this.activity.loadImage();
    }
}
