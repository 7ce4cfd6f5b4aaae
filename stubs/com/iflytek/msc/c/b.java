// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: the
// transfers of a session, done over the URL they are given (http or file).
package com.iflytek.msc.c;

import android.content.Context;

import com.iflytek.speech.SpeechError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class b {
	/** logs in for the next transfers: there is no account service here, and the URLs need none */
	public static void a(Context context, String user, String password, String appId) {
	}

	/** uploads data under a name to url, and answers what the server sends back */
	public byte[] a(Context context, String name, byte[] data, String url) throws Exception {
		URLConnection conn = new URL(url + (url.contains("?") ? "&" : "?") + "name=" + name).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(data);
		}
		return read(conn);
	}

	/** downloads url */
	public byte[] a(Context context, String url) throws Exception {
		return read(new URL(url).openConnection());
	}

	/** asks url with the query params */
	public byte[] a(Context context, String url, String params) throws Exception {
		return read(new URL(url + (url.contains("?") ? "&" : "?") + params).openConnection());
	}

	private static byte[] read(URLConnection conn) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			in.transferTo(bytes);
		}
		if (bytes.size() == 0)
			throw new SpeechError(5, 30000);
		return bytes.toByteArray();
	}
}
