package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.Navigator;

/**
 * Same shape as VendorDishClickListener but opens the footprint screen; the vendor is read from
 * the activity on each click, not captured when the listener is made.
 */
final class VendorFootprintClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;

    VendorFootprintClickListener(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the footprint screen for the current vendor, then tells the activity it navigated
        // away.
        Navigator.openFootprint(activity, activity.vendor);
        ShakeVendorActivity.clearLocationRefreshPending(activity);
    }
}
