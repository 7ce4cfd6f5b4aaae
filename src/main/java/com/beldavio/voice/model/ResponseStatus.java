/*
 * Error details (name, code, url, message) that default to empty strings and 0.
 */
package com.beldavio.voice.model;

import java.io.Serializable;

public final class ResponseStatus implements Serializable {

	public String name = "";// 错误名称

	public int code = 0;// 错误码

	public String url = "";// 错误请求地址

	public String message = "";// 错误详细信息

	@Override
	public final String toString() {
		// Puts name, code and url on separate lines, then msg: on its own line with the message on
		// the line after it.
		StringBuffer sb = new StringBuffer();
		sb.append("name:").append(name).append("\n").append("code:").append(code)
				.append("\n").append("url:").append(url).append("\n")
				.append("msg:").append("\n").append(message);
		return sb.toString();
	}
}
