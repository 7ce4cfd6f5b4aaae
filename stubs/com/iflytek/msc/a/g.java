// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: its log.
package com.iflytek.msc.a;

import android.util.Log;

public class g {
	public static void a(String message) {
		Log.d("MSC", message);
	}
}
