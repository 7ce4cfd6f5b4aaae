/*
 * Shows contact rows held as ContentValues and groups them by the "view_type" key and by a section
 * letter taken from "sort_key". The constructor walks the rows once to record where each letter
 * section of type "3" starts. getView compares each row with its neighbours to choose the type
 * label, the letter header and a top, center or bottom background, then sets up the invite button
 * by type. InviteClickListener takes over from there.
 */
package com.beldavio.voice.list.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.activities.ContactsActivity;
import com.beldavio.voice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class ContactsAdapter extends BaseAdapter {

	private final int itemLayoutRes = R.layout.item_contact;
	private LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference. indexMap and sections are built from it only in the
	 * constructor, so later changes to the list are not reflected in them.
	 */
	private ArrayList items;
	/**
	 * Maps a section letter, or "#", to the row index where a run of that section starts. A later
	 * run with the same key overwrites the earlier index.
	 */
	public HashMap indexMap;
	/**
	 * Has the same length as the row list. Only indices that start a section hold a string; every
	 * other slot stays null.
	 */
	public String[] sections;
	final ContactsActivity activity;
	public ImageLoader imageLoader = new ImageLoader();

	public ContactsAdapter(ContactsActivity contactsActivity, Context context, ArrayList rows) {
		activity = contactsActivity;
		inflater = LayoutInflater.from(context);
		items = rows;
		indexMap = new HashMap();
		sections = new String[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			// Only type "3" rows get section entries. A row starts a section when its letter or
			// its type differs from the previous row's. Row 0 compares against " ", which equals
			// no letter, "#" or type, so it always starts one. Example: type "3" keys "anna",
			// "Alex", "bob" give indexMap {A=0, B=2}.
			if (((ContentValues) rows.get(i)).getAsString("view_type").equals("3")) {
				String sortCur = sectionOf(((ContentValues) rows.get(i)).getAsString("sort_key"));
				String sortPrev;
				if (i - 1 >= 0)
					sortPrev = sectionOf(((ContentValues) rows.get(i - 1)).getAsString("sort_key"));
				else
					sortPrev = " ";
				String typeCur = ((ContentValues) rows.get(i)).getAsString("view_type");
				String typePrev;
				if (i - 1 >= 0)
					typePrev = ((ContentValues) rows.get(i - 1)).getAsString("view_type");
				else
					typePrev = " ";
				if (!sortPrev.equals(sortCur) || !typeCur.equals(typePrev)) {
					// 取i的字符串表示
					String section = sectionOf(((ContentValues) rows.get(i)).getAsString("sort_key"));
					indexMap.put(section, Integer.valueOf(i));
					sections[i] = section;
				}
			}
		}

	}

	/**
	 * Returns the upper-cased first character of the trimmed key when that character is an ASCII
	 * letter, and "#" otherwise. Null and blank keys also give "#". For example, " zoe" gives "Z"
	 * and "3x" gives "#".
	 */
	private static String sectionOf(String sortKey) {
		String section;
		if (sortKey == null)
			section = "#";
		else if (sortKey.trim().length() == 0)
			section = "#";
		else {
			String matchStr = sortKey.trim().substring(0, 1);
			char matchChar = matchStr.charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");

			if (pattern.matcher(String.valueOf(matchChar)).matches())
				section = String.valueOf(matchChar).toUpperCase();
			else
				section = "#";
		}
		return section;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		final ContactViewHolder holder;
		// A fresh view gets a ContactViewHolder stored in its tag, and a recycled view reuses that
		// holder.
		if (view == null) {
			view = inflater.inflate(itemLayoutRes, null);
			holder = new ContactViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
		}		
		// The portrait is replaced by a new ImageView at index 0 with the old layout params on
		// every bind. This means a background or visibility set for an earlier row does not carry
		// over to this one.
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) holder.portraitImage.getLayoutParams();
		ImageView imageview = new ImageView(activity);
		holder.mainLayout.removeView(holder.portraitImage);
		holder.mainLayout.addView(imageview, 0, layoutparams);
		holder.portraitImage = imageview;
		ContentValues contentvalues = (ContentValues) items.get(position);
		holder.values = contentvalues;
		String viewType = contentvalues.getAsString("view_type");
		// At the list ends the neighbour type and section default to " ", which matches nothing
		// real. The first row therefore always differs from the row above, and the last row from
		// the row below.
		String type_prev = " ";
		if (position - 1 >= 0)
			type_prev = ((ContentValues) items.get(position - 1)).getAsString("view_type");
		String type_next = " ";
		if (position + 1 < items.size())
			type_next = ((ContentValues) items.get(position + 1)).getAsString("view_type");
		String sort_cur = sectionOf(contentvalues.getAsString("sort_key"));
		String sort_prev = " ";
		if (position - 1 >= 0)
			sort_prev = sectionOf(((ContentValues) items.get(position - 1)).getAsString("sort_key"));
		String sort_next = " ";
		if (position + 1 < items.size())
			sort_next = sectionOf(((ContentValues) items.get(position + 1)).getAsString("sort_key"));
		// The type label shows only on the first row of each run of equal types. Types "1" and "0"
		// share the joined text, "2" shows the not-joined text, and "3" shows no label.
		if (!viewType.equals(type_prev)) {
			if (viewType.equals("1")) {
				holder.typeText.setText(R.string.contacts_joined_true);
				holder.typeText.setVisibility(View.VISIBLE);
			} else if (viewType.equals("0")) {
				holder.typeText.setText(R.string.contacts_joined_true);
				holder.typeText.setVisibility(View.VISIBLE);
			} else if (viewType.equals("2")) {
				holder.typeText.setText(R.string.contacts_joined_false);
				holder.typeText.setVisibility(View.VISIBLE);
			} else if (viewType.equals("3")) {
				holder.typeText.setVisibility(View.GONE);
			}

		} else {
			holder.typeText.setVisibility(View.GONE);
		}
		// The letter header appears where the section or the type changes, except on type "1"
		// rows, which never show one.
		if ((!sort_cur.equals(sort_prev) || !viewType.equals(type_prev)) && !viewType.equals("1")) {
			holder.alphaLayout.setVisibility(View.VISIBLE);
			holder.alphaText.setText(sort_cur);
		} else {
			holder.alphaLayout.setVisibility(View.GONE);
			holder.alphaText.setText("");
		}
		// top_flag marks the first row of a group and bottom_flag the last. Type "1" rows group by
		// type alone and ignore letters. Both flags true gives a single box, for example a lone
		// type "2" row between a type "1" row and a type "3" row.
		boolean top_flag = !(sort_cur.equals(sort_prev) && viewType.equals(type_prev));
		if (viewType.equals("1") && viewType.equals(type_prev))
			top_flag = false;
		boolean bottom_flag = !(sort_cur.equals(sort_next) && viewType.equals(type_next));
		if (viewType.equals("1") && viewType.equals(type_next))
			bottom_flag = false;
		if (top_flag && !bottom_flag)
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_top);
		else if (top_flag && bottom_flag)
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content);
		else if (bottom_flag && !top_flag)
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_bottom);
		else
			holder.mainLayout.setBackgroundResource(R.drawable.selector_content_center);
		// The phone number is read once and used both for the number text and for the invite
		// listener.
		String rowPhone = contentvalues.getAsString("phone");
		holder.nameText.setText(contentvalues.getAsString("name"));
		holder.numberText.setText(rowPhone);
		// Type "0" hides these two, so every other type shows them again on a recycled row.
		holder.nameText.setVisibility(View.VISIBLE);
		holder.alphaText.setVisibility(View.VISIBLE);
		// Type "1" rows load the avatar and replace the number with "alike" when it is non-empty.
		// The dynamic text shows "news_sum", or the zero string when that is empty.
		if (contentvalues.getAsString("view_type").equals("1")) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.dynamicText.setVisibility(View.VISIBLE);
			imageLoader.display(contentvalues.getAsString("avatar_url"), R.drawable.ico_default_user, holder.portraitImage, 15, 0);
			try {
				String alike = contentvalues.getAsString("alike");
				if (!TextUtils.isEmpty(alike))
					holder.numberText.setText(alike);
				else
					holder.numberText.setText(contentvalues.getAsString("phone"));
				String newsSum = contentvalues.getAsString("news_sum");
				if (!TextUtils.isEmpty(newsSum))
					holder.dynamicText.setText(newsSum);
				else
					holder.dynamicText.setText(activity.getString(R.string.zero));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else if (contentvalues.getAsString("view_type").equals("0")) {
			holder.inviteButton.setVisibility(View.GONE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portraitImage.setVisibility(View.INVISIBLE);
			holder.nameText.setVisibility(View.GONE);
			holder.alphaText.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.VISIBLE);
		} else if (contentvalues.getAsString("view_type").equals("2")) {
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portraitImage.setBackgroundResource(R.drawable.ico_cellphone_all);
			holder.inviteButton.setText(R.string.contacts_invite_all_butn);
			holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite);
		} else if (contentvalues.getAsString("view_type").equals("3")) {
			holder.inviteButton.setVisibility(View.VISIBLE);
			holder.dynamicText.setVisibility(View.GONE);
			holder.portraitImage.setBackgroundResource(R.drawable.ico_cellphone);
			if (LeheApplication.invitedContacts.containsKey(rowPhone)) {
				holder.inviteButton.setText(R.string.contacts_invite_again);
				holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite_again);
			} else {
				holder.inviteButton.setText(R.string.contacts_invite);
				holder.inviteButton.setBackgroundResource(R.drawable.selector_butn_invite);
			}
		}
		// Rows whose button ended up visible (types "2" and "3" set it so) get a new
		// InviteClickListener for this row. The others clear the listener so a recycled view keeps
		// none.
		if (holder.inviteButton.getVisibility() == View.VISIBLE) {
			holder.inviteButton.setOnClickListener(new InviteClickListener(this, holder, contentvalues, rowPhone));
		} else {
			holder.inviteButton.setOnClickListener(null);
		}
		return view;
	}

}
