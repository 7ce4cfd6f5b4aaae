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

	public final String getVendorName() {
		return city;
	}

	public final void setVendorName(String city) {
		this.city = city;
	}

	public final String getOwnerId() {
		return province;
	}

	public final void setId(String address) {
		this.address = address;
	}

	public final String getContent() {
		return district;
	}

	public final void setSessionId(String phone) {
		this.phone = phone;
	}

	public final String getCommitTime() {
		return street;
	}

	public final void setVendorId(String email) {
		this.email = email;
	}

	public final void setOwnerId(String province) {
		this.province = province;
	}

	public final void setContent(String district) {
		this.district = district;
	}

	public final void setCommitTime(String street) {
		this.street = street;
	}
}
