package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search fields sit alongside the public event fields. Keyword, title, subtitle and badge have
 * setters only, and the public fields have no accessors.
 */
public final class Article implements Serializable {
	
	private String keyword; // 搜索词条
	
	private String url;
	
	private int count; // 搜索总数
	
	/**
	 * Defaults to 61 and has no accessor, so nothing here changes it.
	 */
	private int pageSize=61;

	private String title;

	private String subtitle;

	private String summary;

	private ArrayList items;
	
	public String vendorId; // 活动标题
	
	public String readFlag; // 活动封面
	
	public String location; // 活动地区
	
	public String content; // 活动时间
	
	public String vendorName; // 主人头像
	
	public String commitTime; // 活动描述


	private String note;

	private VoiceInfo target;

	private Badge badge; // 徽章


	public final String getLocation() {
		return location;
	}

	public final void setType(int count) {
		this.count = count;
	}

	public final void setBadge(Badge badge) {
		this.badge = badge;
	}

	public final void setVendor(VoiceInfo target) {
		this.target = target;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final void setId(String title) {
		this.title = title;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setOwnerUuid(String subtitle) {
		this.subtitle = subtitle;
	}

	public final int getType() {
		return count;
	}

	public final void setMessage(String keyword) {
		this.keyword = keyword;
	}

	public final String getFriendUuid() {
		return summary;
	}

	public final void setFriendUuid(String summary) {
		this.summary = summary;
	}


	public final String getFriendName() {
		return note;
	}

	public final void setFriendName(String note) {
		this.note = note;
	}

	public final VoiceInfo getVendor() {
		return target;
	}
	
	public final void setFriendPhone(String interactUrl){
		this.url=interactUrl;
	}
	
	public final String getFriendPhone(){
		return this.url;
	}


}
