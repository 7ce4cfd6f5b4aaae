// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: the
// settings of an upload or download session.
package com.iflytek.msc.c;

public class c {
	/** the application id */
	public static String c = "";
	/** the user and the password */
	public String d = "";
	public String e = "";
}
