/*
 * Maps the three stages of a location lookup onto the settings screen's locationView: a fetching
 * placeholder at start, the result text on success and an empty label on failure.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 处理回调
 * 
 */
final class SettingsLocationCallback extends SimpleCallback {

    final SettingsActivity activity;

    SettingsLocationCallback(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onStart() {
        activity.locationView.setText(R.string.location_fetching_name);
    }

    @Override
    public final void onSuccess(Object result) {
        // Success results must be Strings, or the cast fails.
        activity.locationView.setText((String) result);
    }

    @Override
    public final void onFailure(Throwable error) {
        activity.locationView.setText("");
    }
}
