package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Address parts held as plain strings, all null until set. Address, phone and email have setters
 * but no getters.
 */
public final class PostalAddress implements Serializable {

	private String province;

	private String city;

	private String street;

	private String phone;

	private String email;

	private String district;

	private String address;

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getProvince() {
		return province;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getStreet() {
		return street;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final void setStreet(String street) {
		this.street = street;
	}
}
