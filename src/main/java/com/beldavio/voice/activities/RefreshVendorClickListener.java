/*
 * Redraws the vendor screen from the items its vendorList already holds by passing them to the
 * static refreshVendors.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class RefreshVendorClickListener implements View.OnClickListener {

    final VoiceVendorActivity activity;

    RefreshVendorClickListener(VoiceVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        VoiceVendorActivity.refreshVendors(activity, activity.vendorList.getItems());
    }
}
