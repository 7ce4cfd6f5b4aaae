/*
 * Returns the tapped city to whoever started the chooser: the Route goes into the result Intent
 * under "EXTRA_CITY" with RESULT_OK, then the activity finishes.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.beldavio.voice.model.Route;

final class CitySelectClickListener implements View.OnClickListener {

    final ChoiceCityActivity activity;

    private final Route city;

    CitySelectClickListener(ChoiceCityActivity activity, Route city) {
        this.activity = activity;
        this.city = city;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("unused") View v) {
        Intent data = new Intent();
        // Because putExtra accepts a Route, Route is Serializable or Parcelable.
        data.putExtra("EXTRA_CITY", city);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
