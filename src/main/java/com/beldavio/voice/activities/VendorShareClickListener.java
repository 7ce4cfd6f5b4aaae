package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.Navigator;

final class VendorShareClickListener implements android.view.View.OnClickListener {
    final ShakeVendorActivity activity;

    VendorShareClickListener(ShakeVendorActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        // Opens the dish recommend screen for the current vendor, then tells the activity it
        // navigated away.
        Navigator.openRecommendDish(activity, activity.vendor);
        ShakeVendorActivity.clearShakePending(activity);
    }
}
