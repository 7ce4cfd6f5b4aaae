// Stand-in for an analytics service (com.a.a.a) that can't be had here: it only counts the open sessions.
package com.a.a;

import android.content.Context;

public class a {
	private static int sessions;

	public static void a(Context context) {
		sessions++;
	}

	public static void b(Context context) {
		if (sessions > 0)
			sessions--;
	}
}
