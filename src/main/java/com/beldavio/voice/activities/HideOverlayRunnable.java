/*
 * ContactsActivity removes this runnable from its handler in onDestroy, so a pending hide never
 * runs after that screen closes.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * Hides the activity's overlay text when run.
 */
final class HideOverlayRunnable implements Runnable {
    final ContactsActivity activity;

    HideOverlayRunnable(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.overlayText.setVisibility(View.GONE);
    }
}
