// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: a synthesis
// session. There is no voice here: each byte of the text comes back as one frame, and d() tells the byte position
// of the end of the two-byte character that the last frame belongs to.
package com.iflytek.msc.d;

import android.content.Context;

public class a {
	static String voice;
	private byte[] text = new byte[0];
	private int position;
	private boolean begun;

	public static void a(Context context, String voice) {
		a.voice = voice;
	}

	/** begins the session; true once it is ready for text */
	public boolean a(Context context, String params, String encoding) {
		begun = true;
		return begun;
	}

	public void a(byte[] text) {
		this.text = text;
		position = 0;
	}

	public boolean e() {
		return position >= text.length;
	}

	public byte[] c() {
		if (e())
			return null;
		return new byte[] { text[position++] };
	}

	public int d() {
		return (position + 1) / 2 * 2;
	}

	/** the bytes sent ("upflow") or handed back ("downflow") */
	public int b(String key) {
		if (key.startsWith("upflow"))
			return text.length;
		if (key.startsWith("downflow"))
			return position;
		return 0;
	}

	/** ends the session, for the given reason */
	public void a(String reason) {
		begun = false;
	}
}
