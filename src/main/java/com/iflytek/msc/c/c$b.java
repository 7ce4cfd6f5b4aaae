/*
 * Thread that, by mode f, calls one of three i.a overloads with the stored context and strings,
 * then reports to callback j. The public a(callback, url) sets the download mode and starts the
 * thread. Thread.start allows only one start, so a is usable once per instance.
 */
package com.iflytek.msc.c;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.msc.a.g;
import com.iflytek.speech.SpeechError;

public class c$b extends Thread {
	final c c_3;
	protected Context a_3 = null;
	private String d = "";
	private String e = "";

	private c$a f = c$a.upload;

	private byte[] g_2 = null;
	private String h = "";

	private b i = null;
	private a j = null;

	private SpeechError k = null;
	/**
	 * volatile, so a value written from another thread is seen by run; when set, the result is
	 * withheld and j.a() replaces j.a(k).
	 */
	protected volatile boolean b_3 = false;

	public c$b(c session, Context context) {
		this.c_3 = session;
		this.a_3 = context;
		this.i = new b();
	}

	public void a(a callback, String url) {
		this.j = callback;
		this.d = url;
		this.f = c$a.download;
		start();
	}

	@Override
	public void run() {
		try {
			b.a(this.a_3, this.c_3.d, this.c_3.e, c.c);
			byte[] result = null;

			/* if upload */
			if (this.f == c$a.upload) {
				// Upload needs a non-empty g_2 payload; otherwise a SpeechError is thrown before
				// any transfer call.
				if ((this.g_2 == null) || (this.g_2.length <= 0))
					throw new SpeechError(13, 30000);
				result = this.i.a(this.a_3, this.h, this.g_2, this.d);
			}

			/* else if downloading */
			else if (this.f == c$a.download) {
				result = this.i.a(this.a_3, this.d);
			} else {
				if (TextUtils.isEmpty(this.e))
					throw new SpeechError(13, 30000);
				result = this.i.a(this.a_3, this.d, this.e);
			}
			// A null result becomes a SpeechError, so the finally block reports it.
			if (result == null)
				throw new SpeechError(5, 30000);
			if ((this.b_3) || (this.j == null))
				return;
			this.j.a(result);
		} catch (SpeechError error) {
			this.k = error;
			g.a("MSPSessioner Exception = " + error.toString());
		} catch (Exception ex) {
			g.a("MSPSessioner Exception = " + ex.toString());
			this.k = new SpeechError(ex);
		} finally {
			// Also runs after success: with no error caught, k is still null, so j receives
			// a(null) after a(result).
			if (this.j != null) {
				if (!this.b_3)
					this.j.a(this.k);
				else
					this.j.a();
			}
		}
	}
}
