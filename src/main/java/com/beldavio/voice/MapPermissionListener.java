/*
 * Clears LeheApplication's mapAuthorized flag when the map library reports permission state 300;
 * network-state reports are ignored.
 */
package com.beldavio.voice;

import com.baidu.mapapi.MKGeneralListener;

public final class MapPermissionListener implements MKGeneralListener {

	@Override
	public final void onGetNetworkState(int error) {
	}

	@Override
	public final void onGetPermissionState(int iError) {
		if (iError == 300) {
			//授权key错误：
			LeheApplication.instance.mapAuthorized = false;
		}
	}

}
