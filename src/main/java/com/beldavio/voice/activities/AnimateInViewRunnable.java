/*
 * Appends one view to the vendor activity's vendorListLayout and then fades it in over 300 ms, so
 * each vendor row can be scheduled to appear on its own.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.utils.FadeAnimations;

final class AnimateInViewRunnable implements Runnable {

    final VoiceVendorActivity activity;

    private final View view;

    AnimateInViewRunnable(VoiceVendorActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.vendorListLayout.addView(view);
        view.startAnimation(FadeAnimations.fadeIn(300));
    }
}
