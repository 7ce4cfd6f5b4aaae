package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Feed entry with paging counters total and page, both starting at 0.
 */
public final class FeedItem implements Serializable {

	/**
	 * Public, static and not final, so any code can change this shared default.
	 */
	public static String DEFAULT_TYPE = "1";

	private String title;

	private String desc;

	private String avatar;

	private String name;

	private String link;

	private int total = 0;

	private int page = 0;

	public final String getName() {
		return name;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final String getDesc() {
		return desc;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getPage() {
		return page;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final int getTotal() {
		return total;
	}

	public final String getLink() {
		return link;
	}

}
