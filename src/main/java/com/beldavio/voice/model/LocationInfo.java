/*
 * Serializable address with a latitude and longitude, which can be turned into an Android
 * Location.
 */
package com.beldavio.voice.model;

import android.location.Location;
import android.text.TextUtils;

import java.io.Serializable;

public final class LocationInfo implements Serializable {

	private String address;

	private double latitude;

	private double longitude;
	
	public final String getAddress() {
		// A null or empty address is returned as the placeholder 无, so callers never get null or
		// an empty string.
		return TextUtils.isEmpty(address) ? "无" : address;
	}
	
	public final void setLatitude(double latitude){
		this.latitude=latitude;
	}
	
	public final void setAddress(String address){
		this.address=address;
	}
	
	public final double getLatitude(){
		return this.latitude;
	}
	
	public final void setLongitude(double longitude){
		this.longitude=longitude;
	}
	
	public final double getLongitude(){
		return this.longitude;
	}

	public final Location getLocation() {
		// Each call builds a new Location with provider name TEMP and only latitude and longitude
		// set, so changing it does not affect this object.
		Location localLocation = new Location("TEMP");
		localLocation.setLatitude(this.latitude);
		localLocation.setLongitude(this.longitude);
		return localLocation;
	}
}
