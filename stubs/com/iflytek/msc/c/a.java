// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: the callback
// of a session thread: its bytes, then its end (null on success), or a() when it was cancelled.
package com.iflytek.msc.c;

import com.iflytek.speech.SpeechError;

public interface a {
	void a(byte[] data);

	void a(SpeechError error);

	void a();
}
