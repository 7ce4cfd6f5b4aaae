/*
 * Closes the vendor screen on any click; the activity is held only so finish can be called.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final VoiceVendorActivity activity;

    FinishClickListener(VoiceVendorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        activity.finish();
    }
}
