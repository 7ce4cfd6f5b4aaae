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

	public final String getFirstId() {
		return avatar;
	}

	public final void setMessages(ArrayList tags) {
		this.tags = tags;
	}

	public final void setId(String nickname) {
		this.nickname = nickname;
	}

	public final String getFirstUuid() {
		return signature;
	}

	public final void setFirstId(String avatar) {
		this.avatar = avatar;
	}

	public final String getSecondId() {
		return gender;
	}

	public final void setFirstUuid(String signature) {
		this.signature = signature;
	}

	public final String getSecondUuid() {
		return region;
	}

	public final void setFirstPhone(String birthday) {
		this.birthday = birthday;
	}

	public final ArrayList getMessages() {
		return tags;
	}

	public final void setSecondId(String gender) {
		this.gender = gender;
	}

	public final void setSecondUuid(String region) {
		this.region = region;
	}

	public final void setSecondPhone(String hometown) {
		this.hometown = hometown;
	}
}
