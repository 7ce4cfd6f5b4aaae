/*
 * Close handler for the search result screen; finishing the held activity is its only effect.
 */
package com.beldavio.voice.activities;

import android.view.View;

/**
 * 退出关闭监听
 * 
 */
final class SearchResultCloseListener implements View.OnClickListener {

    final SearchResultActivity activity;

    SearchResultCloseListener(SearchResultActivity searchResultActivity) {
        activity = searchResultActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
