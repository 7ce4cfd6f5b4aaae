/*
 * Holds a row's item layout, photo ImageView and name TextView, looked up by id once. A failing
 * lookup or cast is printed and leaves that field and the ones after it null.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.voice.R;

/**
 * ViewHolder类
 */

public final class ItemViewHolder {
	public View itemLayout;
	public ImageView photoView;
	public TextView nameView;

	public ItemViewHolder(View view) {
		try {
			itemLayout = view.findViewById(R.id.layoutItem);
			photoView = (ImageView) view.findViewById(R.id.ivPhoto);
			nameView = (TextView) view.findViewById(R.id.tvName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
