/*
 * Looks up drawable resource ids by name at run time from a zero-based position.
 */
package com.beldavio.voice.model;

import android.content.Context;

public final class IconResources {

	public static final String[] ICON_NAMES = { "shake", "friend", "faver",
			"mes", "search", "setting" };

	/**
	 * Position 0 maps to pic_1 and position 2 to pic_3; getIdentifier returns 0 when no drawable
	 * has that name.
	 */
	public static int getPicResId(Context context, int position) {
		return context.getResources().getIdentifier(
				"pic_" + (position + 1),
				"drawable", context.getPackageName());
	}

	/**
	 * Same naming as getPicResId with an _s suffix, so position 0 gives pic_1_s.
	 */
	public static int getPicSmallResId(Context context, int position) {
		return context.getResources().getIdentifier(
				"pic_" + (position + 1) + "_s",
				"drawable", context.getPackageName());
	}

	/**
	 * The position indexes ICON_NAMES, so 4 gives magic_dot_search, and a position outside 0 to 5
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static int getMagicDotResId(Context context, int position) {
		return context.getResources().getIdentifier("magic_dot_"
				+ ICON_NAMES[position], "drawable", context.getPackageName());
	}

}
