/*
 * Mutable latitude and longitude pair, set by the constructor and changed by setters; the fields
 * are package-private, so code in the same package can write them directly.
 */
package com.beldavio.voice.model;

public final class LatLng {

	double latitude;

	double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
