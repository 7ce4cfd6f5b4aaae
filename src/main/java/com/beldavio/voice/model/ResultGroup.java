package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.List;

/**
 * A titled, typed group with an icon. The items list is raw and is stored as given, not copied.
 */
public final class ResultGroup implements Serializable {

	private String keyword;

	private String categoryName;

	private String title;

	private List items;

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String type) {
		this.keyword = type;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setCategoryName(String title) {
		this.categoryName = title;
	}

	public final List getItems() {
		return items;
	}

	public final void setTitle(String icon) {
		this.title = icon;
	}

	public final String getTitle() {
		return title;
	}
}
