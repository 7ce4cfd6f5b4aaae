/*
 * Serializable user record whose equality is decided by phone when both accounts have one and by
 * address otherwise. Only address, token and verified have getters; the other fields can only be
 * set.
 */
package com.beldavio.voice.model;

import android.text.TextUtils;

import java.io.Serializable;

public final class UserAccount implements Serializable {

	private String phone;

	private String email;

	private String nickname;

	private String avatar;

	private String address;

	private String remark;

	private boolean verified;
	
	private String token;

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setVerified(boolean verified) {
		this.verified = verified;
	}

	public final String getAddress() {
		return address;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final boolean isVerified() {
		return this.verified;
	}	

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		try {
			// A null argument or one that is not a UserAccount throws inside the try, and the
			// result stays false.
			UserAccount target = (UserAccount) obj;
			if (!TextUtils.isEmpty(phone)
					&& !TextUtils.isEmpty(target.phone)) {
				result = phone.equals(target.phone);
			} else {

				// Reached when either phone is null or empty, for example 123 against an empty
				// phone; a null address on this side throws, and the result is false.
				result = this.address.equals(target.address);

			}
		} catch (Exception e) {
		}

		return result;
	}

}
