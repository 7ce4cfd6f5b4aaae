/*
 * Starts and ends sessions through a, and does neither while LeheApplication.debuggable is set.
 */
package com.beldavio.voice.utils;

import android.content.Context;

import com.a.a.a;
import com.beldavio.voice.LeheApplication;

public final class StatisticsHelper
{
	public static void startSession(Context context)
	{
		if (!LeheApplication.debuggable)
            a.a(context);
	}

	public static void endSession(Context context)
	{
		if (!LeheApplication.debuggable)
            a.b(context);
	}
}
