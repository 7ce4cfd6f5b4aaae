/*
 * Checks for a newer app version from the settings screen. Before running, it shows a start toast
 * and sets the activity's requestToUpdate flag. The fetch runs off the UI thread, and any
 * exception becomes null. Afterwards the flag is cleared: a newer version is broadcast through
 * Navigator, and an up-to-date result gets a toast.
 */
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

    SettingsUpdateCheckTask(SettingsActivity settingsActivity) {
        activity = settingsActivity;
        updateChecker = AppVersionManager.getInstance(settingsActivity.getApplicationContext());
    }

    private ResponseStatus fetchUpdateInfo() {
        ResponseStatus status;
        try {
            status = updateChecker.fetchVersionInfo();
        }
        catch (Exception exception) {
            status = null;
        }
        return status;
    }

    @Override
    protected final ResponseStatus doInBackground(Object... params) {
        return fetchUpdateInfo();
    }

    @Override
    protected final void onPostExecute(ResponseStatus status) {
        activity.requestToUpdate = false;
        // A null status from a failed fetch ends the check silently, apart from clearing the flag.
        if (status != null) {
            if (AppVersionManager.isNewerVersion(status)) {
                Navigator.sendUpdateBroadcast(activity, status);
            } else {
                Toast.makeText(activity, R.string.update_toast_latest, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        Toast.makeText(activity, R.string.update_toast_start, Toast.LENGTH_SHORT).show();
        activity.requestToUpdate = true;
    }
}
