package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * A visit to a vendor (a footprint). Fields are public as well as behind accessors. vendorId has no
 * getter or setter and is reached only through the field.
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

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getCommitTime() {
		return commitTime;
	}

	public final void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	public final String getFriendUuid() {
		return friendUuid;
	}

	public final void setFriendUuid(String friendUuid) {
		this.friendUuid = friendUuid;
	}

	public final String getFriendName() {
		return friendName;
	}

	public final void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public final String getFriendPhone() {
		return friendPhone;
	}

	public final void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

}
