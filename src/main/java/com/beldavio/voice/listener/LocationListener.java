/*
 * Callback for a new location with an int status, or for losing location.
 */
package com.beldavio.voice.listener;

import android.location.Location;

public interface LocationListener {
	
	public void onLocationChanged(Location location,int locationStatus);
	
	public void onLocationLost();

}
