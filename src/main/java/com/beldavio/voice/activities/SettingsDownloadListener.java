/*
 * Dialog button handler that starts DownloadService for a fixed package URL, passed under the
 * DOWNLOAD_URL extra. The button index is not checked, so any button wired to this handler starts
 * the download. If the service fails to start, the exception is printed and the user gets no
 * feedback.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.voice.services.DownloadService;

/**
 * 下载包监听
 * 
 */
final class SettingsDownloadListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    private final String downloadUrl;

    SettingsDownloadListener(SettingsActivity settingsActivity, String downloadUrl) {
        activity = settingsActivity;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("DOWNLOAD_URL", downloadUrl);
            activity.startService(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
