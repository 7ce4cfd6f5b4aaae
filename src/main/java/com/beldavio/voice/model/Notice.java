package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Fields are public and also have setters. The comments count defaults to 0. Only content has a
 * getter.
 */
public final class Notice implements Serializable {

	/**
	 * id
	 */
	public String id;

	/**
	 * content
	 */
	public String content;

	/**
	 * source name
	 */
	public String sourceName;

	/**
	 * vendor id
	 */
	public String vendorId;

	/**
	 * comments count
	 */
	public int commentsCount;

	/**
	 * commit time
	 */
	public String commitTime;

	public final String getContent() {
		return content;
	}

	public final void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}
}
