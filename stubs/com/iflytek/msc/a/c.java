// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: counts the
// audio frames handed on.
package com.iflytek.msc.a;

public class c {
	public static int frames;

	public static void b() {
		frames++;
	}
}
