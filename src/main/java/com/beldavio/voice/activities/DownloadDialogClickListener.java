/*
 * Dialog button listener that starts DownloadService with the url given at construction, passed as
 * the DOWNLOAD_URL extra; which button was pressed is ignored.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.voice.services.DownloadService;

final class DownloadDialogClickListener implements DialogInterface.OnClickListener {
	final ShakeActivity activity;
	private final String url;

	DownloadDialogClickListener(ShakeActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any exception from building the intent or starting the service is printed and swallowed.
		try {
			Intent service = new Intent(activity, DownloadService.class);
			service.putExtra("DOWNLOAD_URL", url);
			activity.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
