/*
 * Finishes the CommonActivity it holds on any click, whichever view was tapped.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class CommonCloseClickListener implements View.OnClickListener {

    final CommonActivity activity;

    CommonCloseClickListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
