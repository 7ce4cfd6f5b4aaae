/*
 * Per-row confirm handler on the city list: it stores its Route in the app-wide
 * LeheApplication.currentCity and closes the picker.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.model.Route;

/**
 * 确认切换城市项监听
 * 
 */
final class SelectCityConfirmListener implements View.OnClickListener {

    final SelectCityActivity activity;
    private final Route city;

    SelectCityConfirmListener(SelectCityActivity selectCityActivity, Route city) {
        activity = selectCityActivity;
        this.city = city;
    }

    @Override
    public final void onClick(View v) {
        // The city is set before finish(), so it is in place when the screen closes.
        LeheApplication.currentCity = city;
        activity.finish();
    }
}
