package com.beldavio.voice.activities;

import com.beldavio.voice.R;
import com.beldavio.voice.listener.SimpleCallback;

/**
 * 处理回调
 * 
 */
final class SettingsLocationCallback extends SimpleCallback {

    final SettingsActivity activity;

    SettingsLocationCallback(SettingsActivity settingsactivity) {
        activity = settingsactivity;
    }

    @Override
    public final void onStart() {
        // A placeholder shows while the location is being fetched.
        activity.locationView.setText(R.string.location_fetching_name);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a String, or the cast throws.
        activity.locationView.setText((String) obj);
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // On failure the field is emptied rather than keeping the placeholder.
        activity.locationView.setText("");
    }
}
