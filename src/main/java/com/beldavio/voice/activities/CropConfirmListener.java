/*
 * Confirms a crop. It reads the highlighted rectangle from the activity's crop helper and refuses
 * it with a toast if either side is shorter than the activity's uploadSize. Otherwise it crops the
 * loaded bitmap, saves it to a temp file and starts the upload.
 */
package com.beldavio.voice.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.FaceCropper;

final class CropConfirmListener implements OnClickListener {
    final CropImageActivity activity;

    CropConfirmListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Rect cropRect = activity.cropHelper.cropHighlight.getCropRect();
        int width = cropRect.width();
        int height = cropRect.height();
        CommonUtils.logDebug(new StringBuilder()
                .append("Crop Rect").append(cropRect)
                .append(" width=").append(width)
                .append(" height=").append(height).toString());
        // Both sides must reach uploadSize. With uploadSize 200, a 300x150 rectangle is rejected
        // because its height is short.
        if (width < activity.uploadSize || height < activity.uploadSize) {
        	// 裁减区域太小的提示
            Toast.makeText(this.activity, R.string.crop_image_toosmall,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // uploadKey is set before the upload starts because CropUploadCallback reads it on
        // success.
        activity.uploadKey = FaceCropper.saveBitmapToTemp(
                activity.cropHelper.cropBitmap(activity.bitmap));// 储存到temp文件
        CropImageActivity.uploadImage(activity);// 上传裁减的图片
    }
}
