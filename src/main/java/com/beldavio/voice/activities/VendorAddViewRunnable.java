/*
 * Runnable that appends the given view to the end of ShakeVendorActivity's detailLayout and starts
 * the fade-in animation from FadeAnimations.fadeIn(300) on it.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.animation.Animation;

import com.beldavio.voice.utils.FadeAnimations;

final class VendorAddViewRunnable implements Runnable {
    final ShakeVendorActivity activity;
    private final View view;

    VendorAddViewRunnable(ShakeVendorActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // The view must not already have a parent, because addView throws for a view that is
        // attached elsewhere.
        activity.detailLayout.addView(view);
        Animation animation = FadeAnimations.fadeIn(300);
        view.startAnimation(animation);
    }
}
