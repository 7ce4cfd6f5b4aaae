/*
 * Closes the city chooser when its close view is tapped, calling finish without setting any result
 * itself.
 */
package com.beldavio.voice.activities;

import android.view.View;

final class CityCloseClickListener implements View.OnClickListener {

    final ChoiceCityActivity activity;

    CityCloseClickListener(ChoiceCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        activity.finish();
    }
}
