package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Latitude and longitude default to 0.0 when unset. Segments, stops and address have no getter
 * pairs, except stops.
 */
public final class Route implements Serializable {

	private ArrayList segments;

	private String name;

	private String address;

	private ArrayList stops;

	private double latitude;

	private double longitude;

	public Route() {
	}

	/**
	 * The parameter is named address but is stored in name.
	 */
	public Route(String address) {
		this.name = address;
	}

	public final ArrayList getDistricts() {
		return stops;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setPinyin(String address) {
		this.address = address;
	}

	public final void setDistricts(ArrayList stops) {
		this.stops = stops;
	}

	public final String getName() {
		return name;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setHotDistricts(ArrayList segments) {
		this.segments = segments;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

}
