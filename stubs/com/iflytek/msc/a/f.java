// Stand-in for the iFlytek speech SDK (com.iflytek.msc), a device service that can't be had here: reads an int
// from a "key=value,key=value" parameter string.
package com.iflytek.msc.a;

public class f {
	public static int a(String params, String key, int defaultValue) {
		if (params == null)
			return defaultValue;
		for (String part : params.split(",")) {
			part = part.trim();
			if (part.startsWith(key)) {
				try {
					return Integer.parseInt(part.substring(key.length()).trim());
				} catch (NumberFormatException ex) {
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}
}
