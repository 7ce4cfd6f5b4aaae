package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city. Latitude and longitude default to 0.0 when unset. Hot districts and pinyin have setters
 * only; districts has a getter too.
 */
public final class Route implements Serializable {

	private ArrayList hotDistricts;

	private String name;

	private String pinyin;

	private ArrayList districts;

	private double latitude;

	private double longitude;

	public Route() {
	}

	/**
	 * Starts a city with its name alone.
	 */
	public Route(String name) {
		this.name = name;
	}

	public final ArrayList getDistricts() {
		return districts;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public final void setDistricts(ArrayList districts) {
		this.districts = districts;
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

	public final void setHotDistricts(ArrayList hotDistricts) {
		this.hotDistricts = hotDistricts;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

}
