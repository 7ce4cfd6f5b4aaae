/*
 * Named point with latitude and longitude; the getters are getLatitude and getLongitude, but the
 * setters are setLat and setLng. Both values start at 0.0.
 */
package com.beldavio.voice.model;

import java.io.Serializable;

public final class Coordinate implements Serializable {

	private String name;
	
	private double lat;

	private double lng;

	public final double getLatitude() {
		return lat;
	}

	public final void setName(String name){
		this.name=name;
	}

	public final void setLat(double lat) {
		this.lat = lat;
	}

	public final double getLongitude() {
		return lng;
	}

	public final void setLng(double lng) {
		this.lng = lng;
	}
	
	public final String getName(){
		return this.name;
	}

}
