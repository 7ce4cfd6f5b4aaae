package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Fields are public as well as behind accessors. Name has no getter or setter and is reached only
 * through the field.
 */
public final class ContactInfo implements Serializable {

	public String friendName;

	public String friendUuid;

	public String vendorId;

	public String friendPhone;

	public String commitTime;

	public String avatarUrl;

	public String content;

	public String title;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String photo) {
		this.title = photo;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String extra) {
		this.content = extra;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String remark) {
		this.avatarUrl = remark;
	}

	public final String getCommitTime() {
		return commitTime;
	}

	public final void setCommitTime(String address) {
		this.commitTime = address;
	}

	public final String getFriendUuid() {
		return friendUuid;
	}

	public final void setFriendUuid(String avatar) {
		this.friendUuid = avatar;
	}

	public final String getFriendName() {
		return friendName;
	}

	public final void setFriendName(String phone) {
		this.friendName = phone;
	}

	public final String getFriendPhone() {
		return friendPhone;
	}

	public final void setFriendPhone(String email) {
		this.friendPhone = email;
	}

}
