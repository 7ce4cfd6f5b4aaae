package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Birthday and the other profile fields are plain strings with no format check. Nickname, birthday
 * and hometown have setters only. Tags is stored by reference.
 */
public final class UserProfile implements Serializable {

	private String avatar;

	private String nickname;

	private String signature;

	private String gender;

	private String birthday;

	private String hometown;

	private String region;

	private ArrayList tags;

	public final String getAvatar() {
		return avatar;
	}

	public final void setTags(ArrayList tags) {
		this.tags = tags;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getSignature() {
		return signature;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getGender() {
		return gender;
	}

	public final void setSignature(String signature) {
		this.signature = signature;
	}

	public final String getRegion() {
		return region;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final ArrayList getTags() {
		return tags;
	}

	public final void setGender(String gender) {
		this.gender = gender;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final void setHometown(String hometown) {
		this.hometown = hometown;
	}
}
