/*
 * Click handler for a dish cell that has no photo. It stores the clicked entry and a newly created
 * photo file on the hosting RecommendDishActivity, then opens the portrait chooser for that same
 * file.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;

import com.beldavio.voice.activities.RecommendDishActivity;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.utils.DialogHelper;
import com.beldavio.voice.utils.PhotoFileUtils;

final class RecommendDishClickListener implements View.OnClickListener {
    private final UserAccount info;
    private final DishPhotoAdapter adapter;

    RecommendDishClickListener(DishPhotoAdapter adapter, UserAccount info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The adapter's activity must be a RecommendDishActivity, or this cast throws
        // ClassCastException.
        RecommendDishActivity activity = (RecommendDishActivity) adapter.activity;
        // Stored on the activity before the chooser opens, so the activity knows which entry the
        // new photo belongs to.
        activity.vendorStore = this.info;
        activity.photoFile = PhotoFileUtils.createPhotoFile();
        this.info.getToken();
        DialogHelper.showPortraitChooser(adapter.activity,
                activity.photoFile);
    }
}
