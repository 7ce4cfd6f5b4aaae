package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Count defaults to 0. The class defines no getters, so values can only be set here.
 */
public final class Badge implements Serializable {

	private String color;

	private String label;

	private int count = 0;

	public final void setStatus(int count) {
		this.count = count;
	}

	public final void setTitle(String label) {
		this.label = label;
	}

	public final void setContent(String color) {
		this.color = color;
	}

}
