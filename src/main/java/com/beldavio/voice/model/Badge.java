package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * The card of a message: status, title and content. Status defaults to 0. The class defines no
 * getters, so values can only be set here.
 */
public final class Badge implements Serializable {

	private String content;

	private String title;

	private int status = 0;

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

}
