/*
 * Handles message 1000 for a BaseListAdapter. When notifyPending is set it calls
 * notifyDataSetChanged. Otherwise it drops any queued 1000 messages and notifies through the base
 * class directly.
 */
package com.beldavio.voice.list.adapter;

import android.os.Handler;
import android.os.Message;

final class AdapterHandler extends Handler {

	final BaseListAdapter adapter;

	AdapterHandler(BaseListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1000)
			if (adapter.notifyPending) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.handler.removeMessages(1000);
				adapter.notifyDataSetChangedDirectly();
			}
		else
			super.handleMessage(msg);
	}
}
