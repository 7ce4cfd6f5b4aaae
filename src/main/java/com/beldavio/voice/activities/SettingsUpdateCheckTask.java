package com.beldavio.voice.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.model.ResponseStatus;
import com.beldavio.voice.utils.AppVersionManager;
import com.beldavio.voice.utils.Navigator;

/**
 * 检查应用更新
 * 
 */
final class SettingsUpdateCheckTask extends AsyncTask<Object, Object, ResponseStatus> {
    final SettingsActivity activity;
    private AppVersionManager updateChecker;

    SettingsUpdateCheckTask(SettingsActivity settingsactivity) {
        activity = settingsactivity;
        updateChecker = AppVersionManager.getInstance(settingsactivity.getApplicationContext());
    }

    /**
     * Any exception from the fetch becomes null, which onPostExecute treats as no answer and shows
     * nothing.
     */
    private ResponseStatus fetchUpdateInfo() {
        Object obj;
        try {
            obj = updateChecker.fetchVersionInfo();
        }
        catch (Exception exception) {
            obj = null;
        }
        return ((ResponseStatus) (obj));
    }

    @Override
    protected final ResponseStatus doInBackground(Object... params) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(ResponseStatus responsestatus) {
        // Cleared first, so the flag drops even when the result is null.
        activity.requestToUpdate = false;
        if (responsestatus != null) {
            if (AppVersionManager.isNewerVersion(responsestatus)) {
                Navigator.sendUpdateBroadcast(activity, responsestatus);
            } else {
                Toast.makeText(activity, R.string.update_toast_latest, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(activity, R.string.update_toast_start, Toast.LENGTH_SHORT).show();
        // Marks a check as in progress until onPostExecute runs.
        activity.requestToUpdate = true;
    }
}
