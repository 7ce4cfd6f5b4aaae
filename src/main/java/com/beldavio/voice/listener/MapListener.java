/*
 * Callbacks for a Baidu map: loaded, status changed with an int code, and clicked at a GeoPoint.
 */
package com.beldavio.voice.listener;

import com.baidu.mapapi.GeoPoint;

public abstract interface MapListener {

	public abstract void onMapLoaded();

	public abstract void onMapStatusChanged(int status);

	public abstract void onMapClick(GeoPoint geopoint);
}
