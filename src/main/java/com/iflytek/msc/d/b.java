/*
 * Thread that passes text, encoded as gb2312, to its g_2 object and hands the byte chunks read
 * back from g_2 to listener h in batches with progress. a(text, params, listener) stores the
 * inputs and starts the thread, or reports a SpeechError at once when the text is empty. a()
 * cancels by clearing h and setting f_2, which every loop checks. The statics b and c_3 keep the
 * values from the last run's g_2.b calls.
 */
package com.iflytek.msc.d;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.a.e;
import com.iflytek.msc.a.f;
import com.iflytek.msc.a.g;
import com.iflytek.msc.a_2;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.c;
import com.iflytek.speech.d;

import java.util.ArrayList;

public class b extends Thread {
	public static int b = 0;
	public static int c_3 = 0;
	protected Context a_3 = null;
	private String d_3 = "";
	private String e_3 = "";
	private volatile boolean f_2 = false;
	private a g_2 = null;
	private volatile c h = null;
	private ArrayList i = null;
	private int j = 0;
	private int k = 0;
	private long l = 0L;
	private SpeechError m = null;
	/**
	 * Stall limit in milliseconds; run replaces it with f.a applied to the params and "timeout=".
	 */
	private int n = 20000;

	public b(Context context) {
		this.a_3 = context;
		g_2 = new a();
		i = new ArrayList();
	}

	/**
	 * Example: since 1000 and now 21500 with limit 20000 gives 20500 > 20000, so it throws.
	 */
	public static void a(long sinceMs, int limitMs)
			throws SpeechError {
		if (SystemClock.elapsedRealtime() - sinceMs > limitMs)
			throw new SpeechError(2, 30000);
	}

	/**
	 * After this, the loops stop at their next check, and with h null the finally block reports
	 * "user abort" and calls no listener.
	 */
	public synchronized void a() {
		this.h = null;
		this.f_2 = true;
	}

	public void a(String text, String params, c listener) {
		this.d_3 = text;
		this.e_3 = params;
		this.h = listener;
		if ((this.d_3 != null)
				&& (!TextUtils.isEmpty(this.d_3))) {
			start();
			return;
		}
		this.h.a(new SpeechError(13, 30000));
	}

	@Override
	public void run() {
		try {
			if (!a_2.a(this.e_3))
				e.a(this.a_3);

			a.a(this.a_3, d.a());
			this.n = f.a(this.e_3, "timeout=", this.n);

			this.l = SystemClock.elapsedRealtime();
			// Polls g_2.a every 50 ms until it returns true, throwing once more than n ms pass
			// since l.
			while ((!this.f_2)
					&& (!this.g_2.a(this.a_3, this.e_3,
							"gb2312"))) {
				sleep(50L);
				a(this.l, this.n);
			}

			if (!this.f_2)
				this.g_2.a(this.d_3.getBytes("gb2312"));

			while ((!this.f_2) && (!this.g_2.e())) {
				byte[] chunk = this.g_2.c();
				if ((chunk != null) && (this.h != null)) {
					int newChunkIndex = this.g_2.d() / 2 - 1;
					// A batch is flushed when the index moves off a nonzero j with chunks pending.
					// Percent is j * 100 / text length in integer division, e.g. j 5 over 20 chars
					// gives 25, and k records where the previous batch ended.
					if ((this.j != 0)
							&& (newChunkIndex != this.j)
							&& (this.i.size() > 0)) {
						int percent = this.j * 100 / this.d_3.length();
						this.h.a(this.i, percent,
								this.k, this.j);
						this.i = new ArrayList();
						this.k = this.j;
					}
					// l is reset on each chunk, so n limits the gap between chunks, not the whole
					// run.
					this.l = SystemClock.elapsedRealtime();
					this.j = newChunkIndex;
					this.i.add(chunk);
					com.iflytek.msc.a.c.b();
				}
				a(this.l, this.n);
				sleep(30L);
			}

			// The remaining batch goes out with 100 percent and the full text length as its end.
			if ((!this.f_2) && (this.h != null)) {
				this.h.a(this.i, 100, this.k,
						this.d_3.length());
			}
		} catch (SpeechError error) {
			this.m = error;
		} catch (Exception ex) {
			g.a("Exception = " + ex.toString());
			this.m = new SpeechError(ex);
		} finally {
			// Runs on every exit; the status passed to g_2.a is chosen from the local listener
			// first, then from m.
			b = this.g_2.b("upflow\0");
			c_3 = this.g_2.b("downflow\0");
			c listener = this.h;
			if (listener == null)
				this.g_2.a("user abort");
			else if (this.m != null)
				this.g_2.a("error" + this.m.getErrorCode());
			else
				this.g_2.a("success");
			// m stays null on success, so the listener then receives a(null).
			if (listener != null)
				listener.a(this.m);
		}
	}
}
