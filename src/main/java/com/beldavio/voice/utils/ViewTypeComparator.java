/*
 * Orders ContentValues rows by view_type, then by upper-cased sort_key, compared as one joined
 * string with a Chinese-locale Collator.
 */
package com.beldavio.voice.utils;

import android.content.ContentValues;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class ViewTypeComparator implements Comparator{

	private Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public final int compare(Object lhs, Object rhs) {
		ContentValues left = (ContentValues)lhs;
		ContentValues right = (ContentValues)rhs;
		String type1 = left.getAsString("view_type");
		String name1 = left.getAsString("sort_key");
		String type2 = right.getAsString("view_type");
		String name2 = right.getAsString("sort_key");
		// Joining the keys means a null view_type sorts as the text "null", and a null sort_key
		// throws.
		type1 = type1 + name1.toUpperCase();
		type2 = type2 + name2.toUpperCase();
		return collator.compare(type1, type2);
    } 
}
