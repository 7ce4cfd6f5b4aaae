/*
 * Jumps the contacts list to the section for a tapped index letter and briefly shows that letter
 * in an overlay, using the adapter's indexMap from letter to section index.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.views.TextListener;

final class ContactsLetterListener implements TextListener {

    final ContactsActivity activity;

    ContactsLetterListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextResult(String result) {
        try {
            // Letters missing from indexMap are ignored. If "B" maps to 4, the list selects row 5
            // and the overlay shows sections[4].
            if (activity.adapter.indexMap.get(result) != null) {
                int index = (Integer) activity.adapter.indexMap.get(result);
                activity.listView.setSelection(index + 1);

                String letter = activity.adapter.sections[index];
                activity.overlayText.setText(letter);
                activity.overlayText.setVisibility(View.VISIBLE);
                // The pending hideOverlayRunnable is removed first, so each tap restarts its 1500
                // ms delay.
                activity.handler.removeCallbacks(activity.hideOverlayRunnable);
                activity.handler.postDelayed(activity.hideOverlayRunnable,
                        1500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
