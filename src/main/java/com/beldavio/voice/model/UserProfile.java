package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat session: its id and each participant's id, uuid and phone, plain strings with no format
 * check. The session id and the phones have setters only. Messages is stored by reference.
 */
public final class UserProfile implements Serializable {

	private String firstId;

	private String id;

	private String firstUuid;

	private String secondId;

	private String firstPhone;

	private String secondPhone;

	private String secondUuid;

	private ArrayList messages;

	public final String getFirstId() {
		return firstId;
	}

	public final void setMessages(ArrayList messages) {
		this.messages = messages;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getFirstUuid() {
		return firstUuid;
	}

	public final void setFirstId(String firstId) {
		this.firstId = firstId;
	}

	public final String getSecondId() {
		return secondId;
	}

	public final void setFirstUuid(String firstUuid) {
		this.firstUuid = firstUuid;
	}

	public final String getSecondUuid() {
		return secondUuid;
	}

	public final void setFirstPhone(String firstPhone) {
		this.firstPhone = firstPhone;
	}

	public final ArrayList getMessages() {
		return messages;
	}

	public final void setSecondId(String secondId) {
		this.secondId = secondId;
	}

	public final void setSecondUuid(String secondUuid) {
		this.secondUuid = secondUuid;
	}

	public final void setSecondPhone(String secondPhone) {
		this.secondPhone = secondPhone;
	}
}
