// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: the engine's
// start, which keeps the application context.
package com.iflytek.msc.a;

import android.content.Context;

public class e {
	public static Context context;

	public static void a(Context context) {
		e.context = context.getApplicationContext();
	}
}
