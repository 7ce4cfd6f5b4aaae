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

	public final String getId() {
		return name;
	}

	public final void setId(String name) {
		this.name = name;
	}

	public final String getContent() {
		return phone;
	}

	public final void setContent(String phone) {
		this.phone = phone;
	}

	public final String getSourceName() {
		return email;
	}

	public final void setSourceName(String email) {
		this.email = email;
	}

	public final String getSourceUrl() {
		return address;
	}

	public final void setSourceUrl(String address) {
		this.address = address;
	}

	public final String getExpireTime() {
		return remark;
	}

	public final void setExpireTime(String remark) {
		this.remark = remark;
	}

}
