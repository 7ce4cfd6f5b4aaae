package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.List;

/**
 * A titled, typed group with an icon. The items list is raw and is stored as given, not copied.
 */
public final class ResultGroup implements Serializable {

	private String type;

	private String title;

	private String icon;

	private List items;

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final List getItems() {
		return items;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getIcon() {
		return icon;
	}
}
