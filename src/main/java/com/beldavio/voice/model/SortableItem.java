/*
 * Node with key, title, id, parent id, image index and a children list, ordered by its private
 * sortKey. Each instance creates its own empty children list and returns it by reference, so
 * callers add children to it directly.
 */
package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class SortableItem implements Serializable, Comparable {

	private String key;

	/**
	 * default sort key
	 */
	private String sortKey;

	private ArrayList children = new ArrayList();

	private int imageIndex;

	private String parentId;

	private String title;

	private String id;

	public final String getTitle() {
		return title;
	}

	public final void setImageIndex(int imageIndex) {
		this.imageIndex = imageIndex;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final ArrayList getChildren() {
		return children;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getKey() {
		return key;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	@Override
	public final int compareTo(Object another) {
		// The cast comes before the null check, so an argument that is not a SortableItem throws
		// ClassCastException, while null passes the cast and reaches the IllegalArgumentException.
		SortableItem sortableItem = (SortableItem) another;
		if (sortableItem != null) {
			// String.compareTo orders by UTF-16 code unit, so "B" sorts before "a".
			return this.sortKey.compareTo(sortableItem.sortKey);
		} else {
			throw new IllegalArgumentException("another is null");
		}

	}

	public final int getImageIndex() {
		return imageIndex;
	}

	public final void setKey(String key) {
		this.key = key;
	}
}
