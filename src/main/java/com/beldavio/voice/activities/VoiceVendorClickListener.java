/*
 * Opens the shake vendor screen for the one vendor tied to this listener, passing the fixed value
 * 6 and the activity's current background field.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

final class VoiceVendorClickListener implements View.OnClickListener {

    final VoiceVendorActivity activity;

    private final VoiceInfo vendor;

    VoiceVendorClickListener(VoiceVendorActivity activity, VoiceInfo vendor) {
        this.activity = activity;
        this.vendor = vendor;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        Navigator.openShakeVendor(activity, vendor, 6,
                activity.background);
    }
}
