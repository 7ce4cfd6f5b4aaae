/*
 * Bridges the list's load-more event to the search screen; it keeps no paging state, and
 * resultAdapter is read on each call, so it must exist when a load is triggered.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.list.LoadMoreListener;

/**
 * 更新数据监听
 * 
 */
final class SearchResultLoadMoreListener implements LoadMoreListener {

    final SearchResultActivity activity;

    SearchResultLoadMoreListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public final void onLoadMore() {
        // Each load-more request is handed to the result adapter.
        activity.resultAdapter.loadMore();
    }
}
