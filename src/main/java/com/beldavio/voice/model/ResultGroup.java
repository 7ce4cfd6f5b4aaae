package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.List;

/**
 * A search's vendors with the keyword searched, the category name and the result title. The items
 * list is raw and is stored as given, not copied.
 */
public final class ResultGroup implements Serializable {

	private String keyword;

	private String categoryName;

	private String title;

	private List items;

	public final String getKeyword() {
		return keyword;
	}

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public final List getItems() {
		return items;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}
}
