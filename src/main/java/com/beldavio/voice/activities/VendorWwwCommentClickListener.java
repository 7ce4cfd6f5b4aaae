/*
 * Click listener that opens the web comment page for the activity's current vendor, then clears
 * ShakeVendorActivity's pending location refresh.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.Navigator;

final class VendorWwwCommentClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;

    VendorWwwCommentClickListener(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Navigator.openWwwComment(activity, activity.vendor);
        ShakeVendorActivity.clearLocationRefreshPending(activity);
    }
}
