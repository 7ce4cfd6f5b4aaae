/*
 * Tap handler on RefreshListView's header: starts a refresh unless one is already running (state
 * 4) or a load-more is pending (state 6, set by RefreshMoreListView).
 */
package com.beldavio.voice.list;

import android.view.View;

final class RefreshHeaderClickListener implements View.OnClickListener {
    final RefreshListView listView;

    RefreshHeaderClickListener(RefreshListView refreshListView) {
        this(refreshListView, (byte)0);
    }

    private RefreshHeaderClickListener(RefreshListView refreshListView, byte b) {
        listView = refreshListView;
    }

    @Override
    public final void onClick(View view) {
        if (listView.state != 4 && listView.state!=6)
            listView.startRefresh();
    }
}
