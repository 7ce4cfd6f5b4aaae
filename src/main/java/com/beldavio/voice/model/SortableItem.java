package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering uses sortKey alone, which has no setter in this class.
 */
public final class SortableItem implements Serializable, Comparable {

	private String key;

	/**
	 * default sort key
	 */
	private String sortKey;

	private ArrayList children = new ArrayList();

	private int rank;

	private String summary;

	private String title;

	private String code;

	public final String getTitle() {
		return title;
	}

	public final void setImageIndex(int rank) {
		this.rank = rank;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final ArrayList getChildren() {
		return children;
	}

	public final void setId(String code) {
		this.code = code;
	}

	public final String getKey() {
		return key;
	}

	public final void setParentId(String summary) {
		this.summary = summary;
	}

	/**
	 * A null argument gets IllegalArgumentException and a non-SortableItem gets
	 * ClassCastException. A null sortKey on either side throws NullPointerException.
	 */
	@Override
	public final int compareTo(Object another) {
		SortableItem sortableItem = (SortableItem) another;
		if (sortableItem != null) {
			return this.sortKey.compareTo(sortableItem.sortKey);
		} else {
			throw new IllegalArgumentException("another is null");
		}

	}

	public final int getImageIndex() {
		return rank;
	}

	public final void setKey(String key) {
		this.key = key;
	}
}
