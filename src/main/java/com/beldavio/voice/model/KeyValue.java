package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Key can be set but has no getter; value has both.
 */
public final class KeyValue implements Serializable {

	private String key;

	private String value;

	public final String getValue() {
		return value;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
