// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: the key and network callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int state);

	void onGetPermissionState(int state);
}
