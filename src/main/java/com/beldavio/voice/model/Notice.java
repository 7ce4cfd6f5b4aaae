package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Fields are public and also have setters. Level defaults to 0. Only content has a getter.
 */
public final class Notice implements Serializable {

	/**
	 * title
	 */
	public String id;

	/**
	 * content
	 */
	public String content;

	/**
	 * url
	 */
	public String sourceName;

	/**
	 * subtitle
	 */
	public String vendorId;

	/**
	 * level
	 */
	public int commentsCount;

	/**
	 * icon
	 */
	public String commitTime;

	public final String getContent() {
		return content;
	}

	public final void setCommentsCount(int level) {
		this.commentsCount = level;
	}

	public final void setId(String title) {
		this.id = title;
	}

	public final void setVendorId(String subtitle) {
		this.vendorId = subtitle;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setSourceName(String url) {
		this.sourceName = url;
	}

	public final void setCommitTime(String icon) {
		this.commitTime = icon;
	}
}
