/*
 * Holds a result's code, title and message; a new instance has code 0 and null strings. Title can
 * be set but has no getter.
 */
package com.beldavio.voice.model;

import java.io.Serializable;

public final class ApiResult implements Serializable {

	private String title;

	private String message;

	private int code;

	public ApiResult() {
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}
}
