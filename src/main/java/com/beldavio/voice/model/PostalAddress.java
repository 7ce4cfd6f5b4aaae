package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * One chat message: its id, session id, vendor id and name, owner id, content and commit time,
 * held as plain strings, all null until set. Id, session id and vendor id have setters but no
 * getters.
 */
public final class PostalAddress implements Serializable {

	private String ownerId;

	private String vendorName;

	private String commitTime;

	private String sessionId;

	private String vendorId;

	private String content;

	private String id;

	public final String getVendorName() {
		return vendorName;
	}

	public final void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public final String getOwnerId() {
		return ownerId;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getContent() {
		return content;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getCommitTime() {
		return commitTime;
	}

	public final void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}
}
