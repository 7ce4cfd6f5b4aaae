// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here. The map key is checked by the
// SDK's licence server, which can't be reached: every key is refused with permission state 300.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public static final int PERMISSION_REFUSED = 300;
	private boolean started;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null)
			listener.onGetPermissionState(PERMISSION_REFUSED);
		return true;
	}

	public boolean start() {
		started = true;
		return started;
	}

	public void destroy() {
		started = false;
	}
}
