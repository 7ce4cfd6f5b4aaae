package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Plain contact record. All fields start null, and setters store values without checks.
 */
public final class Contact implements Serializable {

	private String name;

	private String phone;

	private String email;

	private String address;

	private String remark;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

}
