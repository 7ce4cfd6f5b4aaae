/*
 * Click listener that leaves the crop screen by finishing its CropImageActivity, without cropping
 * or uploading anything.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

final class CropCloseListener implements OnClickListener {
    final CropImageActivity activity;

    CropCloseListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();// 返回上去继续编辑
    }
}
