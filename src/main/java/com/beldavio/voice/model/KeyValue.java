package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * The parent id can be set but has no getter; the message has both.
 */
public final class KeyValue implements Serializable {

	private String parentId;

	private String message;

	public final String getMessage() {
		return message;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

}
