package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * A group deal: its id, content, source name and url, and expiry time. All fields start null,
 * and setters store values without checks.
 */
public final class Contact implements Serializable {

	private String id;

	private String content;

	private String sourceName;

	private String sourceUrl;

	private String expireTime;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSourceName() {
		return sourceName;
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final String getSourceUrl() {
		return sourceUrl;
	}

	public final void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public final String getExpireTime() {
		return expireTime;
	}

	public final void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

}
