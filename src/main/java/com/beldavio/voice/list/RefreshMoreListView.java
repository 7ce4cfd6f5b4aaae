/*
 * Extends RefreshListView with a tap-to-load-more footer that shares the same state field.
 * startLoadMore sets state 6, shows the footer with progress and calls the LoadMoreListener; while
 * in state 6, header taps and pull releases are ignored. The caller must reply with
 * onLoadMoreComplete, which returns the state to 0. The footer stays hidden until the first
 * load-more.
 */
package com.beldavio.voice.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.beldavio.voice.R;
import com.beldavio.voice.views.LoadMoreFooter;

public class RefreshMoreListView extends RefreshListView implements AbsListView.OnScrollListener {
    protected int pageSize2 = 10;
    private LoadMoreListener loadMoreListener;
    private LoadMoreFooter footer;

    public RefreshMoreListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RefreshMoreListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        footer = new LoadMoreFooter(context);
        footer.setOnClickListener(new LoadMoreClickListener(this));
        addFooterView(footer);
        // Replaces the superclass's starting state 1 with 0; since resetHeader acts only when the
        // state is not 1, its next call does a full reset.
        state = 0;
        footer.setProgressVisible(false);
        footer.setClickable(true);
        footer.setMessage(getContext().getString(R.string.pull_to_loadmore_more));
        // The footer is hidden, and footer dividers are off, until the first load-more shows it.
        footer.setVisibility(View.GONE);
        setFooterDividersEnabled(false);
    }

    public final void startLoadMore() {
        // State 6 is set before the listener runs, so a synchronous onLoadMoreComplete is not
        // undone afterwards.
        state = 6;
        this.footer.setProgressVisible(true);
        footer.setVisibility(View.VISIBLE);
        footer.setMessage(getContext().getString(R.string.pull_to_loadmore_moring));
        setFooterDividersEnabled(true);
        if(loadMoreListener!=null) {
            loadMoreListener.onLoadMore();
        }
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends a load-more: state goes back to 0 and the footer takes taps again.
     */
    public final void onLoadMoreComplete() {
        // The footer stays visible and its dividers stay on; only the progress bar and the message
        // change.
        state = 0;
        footer.setProgressVisible(false);
        footer.setMessage(getContext().getString(R.string.pull_to_loadmore_more));
    }
}
