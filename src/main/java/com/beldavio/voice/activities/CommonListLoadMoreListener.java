/*
 * Forwards the list's load-more event to the adapter that matches the activity's list type. The
 * activity's adapter and listType are read on every call and not copied, so if the activity swaps
 * either one, the next load goes to the new pair.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.NoticeType;
import com.beldavio.voice.list.LoadMoreListener;
import com.beldavio.voice.list.adapter.FootPrintAdapter;
import com.beldavio.voice.list.adapter.FriendVendorAdapter;
import com.beldavio.voice.list.adapter.MessageListAdapter;
import com.beldavio.voice.list.adapter.NoticeListAdapter;
import com.beldavio.voice.list.adapter.VendorCommentAdapter;

/**
 * Loads or refreshes items for whichever list the common activity shows.
 */
final class CommonListLoadMoreListener implements LoadMoreListener {

    final CommonActivity activity;

    CommonListLoadMoreListener(CommonActivity activity) {
        this.activity = activity;
    }

    /**
     * Each adapter's loadMore fetches its own next page. This method only chooses which adapter,
     * by comparing listType by reference in a fixed order.
     */
    @Override
    public final void onLoadMore() {
        // The adapter cast must match listType, or a ClassCastException is thrown. Any unlisted
        // type is treated as a message list.
        if (activity.listType == NoticeType.FOOTPRINT) {
            ((FootPrintAdapter) activity.adapter).loadMore();
        } else if (activity.listType == NoticeType.FRIEND_FAVORITE) {
            ((FriendVendorAdapter) activity.adapter).loadMore();
        } else if (activity.listType == NoticeType.FRIEND_NEWS) {
            ((NoticeListAdapter) activity.adapter).loadMore();
        } else if (activity.listType == NoticeType.WWW_COMMENT) {
            ((VendorCommentAdapter) activity.adapter).loadMore();
        } else {
            ((MessageListAdapter) activity.adapter).loadMore();
        }
    }
}
