/*
 * Click handler for the add-dish cell in DishPhotoAdapter. A click only shows a short message
 * through the adapter's activity.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;

import com.beldavio.voice.utils.CommonUtils;

final class AddDishClickListener implements View.OnClickListener {
    private final DishPhotoAdapter adapter;

    AddDishClickListener(DishPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.showShortMessage(adapter.activity, "添加推荐菜");
    }
}
