/*
 * Click handler for the dish entry on the vendor screen; activity.vendor is read at click time, so
 * it uses whichever vendor the screen holds then.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.Navigator;

final class VendorDishClickListener implements View.OnClickListener {
    final ShakeVendorActivity activity;

    VendorDishClickListener(ShakeVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the dish recommend screen for the current vendor, then tells the activity it
        // navigated away.
        Navigator.openRecommendDish(activity, activity.vendor);
        ShakeVendorActivity.clearLocationRefreshPending(activity);
    }
}
