// Stand-in for the iFlytek speech SDK (com.iflytek.speech), a device service that can't be had here: the voice
// that a synthesis uses.
package com.iflytek.speech;

public class d {
	public static String voice = "default";

	public static String a() {
		return voice;
	}
}
