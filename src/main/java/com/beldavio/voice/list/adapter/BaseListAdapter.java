/*
 * Base for the paged list adapters. It hands BaseItemAdapter an empty ArrayList, keeps the
 * MoreListView that subclasses read when drawing the last row, and owns the AdapterHandler that
 * turns message 1000 into a data-set refresh.
 */
package com.beldavio.voice.list.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.beldavio.voice.list.MoreListView;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseItemAdapter implements AbsListView.RecyclerListener {
	protected MoreListView listView;
	/**
	 * AdapterHandler reads this to choose between notifyDataSetChanged and a direct notify. It is
	 * volatile so a write from another thread is seen by the handler's thread.
	 */
	volatile boolean notifyPending;
	Handler handler;
	private int refreshDelayMs;

	public BaseListAdapter(Context context) {
		super(context, new ArrayList());
		notifyPending = false;
		refreshDelayMs = 500;
		handler = new AdapterHandler(this);
	}

	public final void setListView(MoreListView listview) {
		listView = listview;
	}

	/**
	 * Drop-down rows use the same view as the list rows.
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	// Runs BaseItemAdapter's notifyDataSetChanged, skipping any subclass override
	final void notifyDataSetChangedDirectly() {
		super.notifyDataSetChanged();
	}
}
