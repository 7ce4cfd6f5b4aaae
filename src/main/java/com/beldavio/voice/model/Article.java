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
	
	public String name; // 活动标题
	
	public String cover; // 活动封面
	
	public String location; // 活动地区
	
	public String time; // 活动时间
	
	public String avatar; // 主人头像
	
	public String desc; // 活动描述


	private String note;

	private VoiceInfo target;

	private Badge badge; // 徽章


	public final String getLocation() {
		return location;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setBadge(Badge badge) {
		this.badge = badge;
	}

	public final void setTarget(VoiceInfo target) {
		this.target = target;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final int getCount() {
		return count;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}


	public final String getNote() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final VoiceInfo getTarget() {
		return target;
	}
	
	public final void setUrl(String interactUrl){
		this.url=interactUrl;
	}
	
	public final String getUrl(){
		return this.url;
	}


}
