package com.beldavio.voice.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 检查版本更新
 * Each start runs one UpdateCheckThread, which stops the service when the check is done.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		new UpdateCheckThread(this).start();
	}
}
