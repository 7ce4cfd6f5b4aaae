package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Fields are public and also have setters. Level defaults to 0. Only content has a getter.
 */
public final class Notice implements Serializable {

	/**
	 * title
	 */
	public String title;

	/**
	 * content
	 */
	public String content;

	/**
	 * url
	 */
	public String url;

	/**
	 * subtitle
	 */
	public String subtitle;

	/**
	 * level
	 */
	public int level;

	/**
	 * icon
	 */
	public String icon;

	public final String getContent() {
		return content;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}
}
