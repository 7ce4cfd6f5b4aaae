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

	public final String getHolidayFlag() {
		return name;
	}

	public final void setNewFriendCount(int page) {
		this.page = page;
	}

	public final void setHolidayFlag(String name) {
		this.name = name;
	}

	public final String getHolidayTagCode() {
		return avatar;
	}

	public final void setMessageCount(int total) {
		this.total = total;
	}

	public final void setHolidayTagCode(String avatar) {
		this.avatar = avatar;
	}

	public final String getHolidayTagName() {
		return desc;
	}

	public final void setHolidayTagName(String desc) {
		this.desc = desc;
	}

	public final String getShakerTimes() {
		return title;
	}

	public final void setShakerTimes(String title) {
		this.title = title;
	}

	public final int getNewFriendCount() {
		return page;
	}

	public final void setTypesMd5(String link) {
		this.link = link;
	}

	public final int getMessageCount() {
		return total;
	}

	public final String getTypesMd5() {
		return link;
	}

}
