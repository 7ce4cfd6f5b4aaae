// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: tells
// whether the engine has been started already.
package com.iflytek.msc;

import com.iflytek.msc.a.e;

public class a_2 {
	public static boolean a(String params) {
		return e.context != null;
	}
}
