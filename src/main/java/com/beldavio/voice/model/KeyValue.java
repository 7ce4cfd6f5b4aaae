package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Key can be set but has no getter; value has both.
 */
public final class KeyValue implements Serializable {

	private String key;

	private String value;

	public final String getMessage() {
		return value;
	}

	public final void setParentId(String key) {
		this.key = key;
	}

	public final void setMessage(String value) {
		this.value = value;
	}

}
