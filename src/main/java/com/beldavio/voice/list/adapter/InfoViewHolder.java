/*
 * Holds a row's info TextView and item layout, found by id once so that binding skips repeated
 * lookups.
 */
package com.beldavio.voice.list.adapter;

import android.view.View;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class InfoViewHolder {
	public TextView infoView;
	public View itemLayout;

	public InfoViewHolder(View view) {
		try {
			infoView = (TextView) view.findViewById(R.id.tvInfo);
			itemLayout = view.findViewById(R.id.layoutItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
