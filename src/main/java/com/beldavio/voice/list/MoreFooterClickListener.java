/*
 * Tap handler on MoreListView's footer layout: each tap is logged and, unless a load is already
 * pending (state 4), calls onLoadMore, which shows progress and then notifies the listener.
 */
package com.beldavio.voice.list;

import android.util.Log;
import android.view.View;

final class MoreFooterClickListener implements View.OnClickListener {
    MoreFooterClickListener(MoreListView listView) {
        this(listView, (byte)0);
    }

    private MoreFooterClickListener(MoreListView listView, byte b) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        Log.d("MoreListView", "onClick");
        if (this.listView.state != 4) {
            this.listView.onLoadMore();
        }
    }

    final MoreListView listView;
}
