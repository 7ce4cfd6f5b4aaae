/*
 * Tap handler for the footer of a RefreshMoreListView: a tap starts a load-more unless the list is
 * already loading more (state 6) or refreshing (state 4).
 */
package com.beldavio.voice.list;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

    LoadMoreClickListener(final RefreshMoreListView listView) {
        this(listView,(byte)0);
    }

    private LoadMoreClickListener(final RefreshMoreListView listView, byte b) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        // Ignoring taps while either request is pending keeps a second load-more from starting
        // before onLoadMoreComplete or onRefreshComplete resets the state.
        if(listView.state !=6 && listView.state !=4) {
            listView.startLoadMore();
        }
    }

    final RefreshMoreListView listView;
}
