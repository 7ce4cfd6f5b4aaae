/*
 * Start and stop switch for voice recording. Checking it turns the shake detector off, then
 * refuses to start while the recognizer dialog is open or no valid location is selected,
 * unchecking the box and showing a toast. Otherwise recording starts. Unchecking turns the
 * detector back on and hides the recording animation, so this switch keeps shake detection off
 * while the box stays checked.
 */
package com.beldavio.voice.activities;

import android.widget.CompoundButton;

import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.utils.CommonUtils;

/**
 * 语音监听
 * 
 */
final class ShakeSpeakToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ShakeActivity activity;

    ShakeSpeakToggleListener(ShakeActivity shakeActivity) {
        activity = shakeActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Reads the box itself rather than isChecked; both match when the user toggles it.
        if (activity.speakCheckBox.isChecked()) {
            // disable runs before the checks, so a refused start is undone by the re-entrant
            // call below.
            activity.shakeDetector.disable();
            if (activity.recognizerDialog.isShowing()) {
                // setChecked(false) fires this listener again, taking the else branch to stop and
                // hide the animation.
                activity.speakCheckBox.setChecked(false);
                CommonUtils.showShortToast(activity, R.string.translationing);
                return;
            }
            // Tested only after the dialog check, so an open dialog shows its own toast even when
            // no location is set.
            if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
                activity.speakCheckBox.setChecked(false);
                CommonUtils.showShortToast(activity, R.string.search_no_location);
                return;
            } else {
                // With a valid location, recording starts and the location is requested again.
                ShakeActivity.startRecording(activity);
                activity.requestLocation();
                return;
            }
        } else {
            // Refused starts also reach this branch through setChecked(false), so the detector is
            // re-enabled on every path that ends unchecked.
            activity.shakeDetector.enable();
            activity.hideRecordingAnimation();
            return;
        }
    }
}
