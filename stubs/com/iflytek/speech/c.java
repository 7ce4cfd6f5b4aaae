// Stand-in for the iFlytek speech SDK (com.iflytek.speech), a device service that can't be had here: the
// listener of a synthesis, which gets the audio in groups with their progress, then the end (null on success).
package com.iflytek.speech;

import java.util.ArrayList;

public interface c {
	void a(ArrayList frames, int percent, int begin, int end);

	void a(SpeechError error);
}
