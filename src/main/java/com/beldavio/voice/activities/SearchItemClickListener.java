/*
 * Opens search results for one tapped item, keyed by that item's key, with null as the second
 * argument. When the app-wide selected location is invalid, it shows a short toast instead.
 */
package com.beldavio.voice.activities;

import android.view.View;

import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.SortableItem;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;

/**
 * 搜索项点击监听
 * 
 */
final class SearchItemClickListener implements View.OnClickListener {
    final SearchActivity activity;
    private final SortableItem item;

    SearchItemClickListener(SearchActivity searchActivity, SortableItem item) {
        activity = searchActivity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The location is read at click time, not when the listener was built.
        if (LocationUtils.isInvalid(LocationUtils.getSelectedLocation())) {
            CommonUtils.showShortToast(activity, R.string.search_no_location);
        } else {
            Navigator.openSearchResult(activity, null, item.getKey());
        }
    }
}
