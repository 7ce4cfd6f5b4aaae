/*
 * ListView with a tap-to-load-more footer; scrolling never starts a load, because both scroll
 * callbacks are empty. A footer tap goes through onLoadMore, which sets state 4 and shows progress
 * through prepareForLoadMore, then calls the LoadMoreListener. The caller must answer with
 * onLoadMoreComplete or onRefreshComplete, which set state back to 0. A successful result with
 * fewer items than pageSize is taken as the last page: the footer is removed and hasMore becomes
 * false.
 */
package com.beldavio.voice.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.beldavio.voice.R;
import com.beldavio.voice.views.LoadMoreFooter;

import java.util.Collection;

public class MoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 0 when idle and 4 while a load is pending; MoreFooterClickListener reads it to block a
     * second load.
     */
    public int state = 0;
    /**
     * Set true by init and by every prepareForLoadMore, and false when a successful result comes
     * back short; this class never reads it.
     */
    public boolean hasMore = true;
    /**
     * Size threshold for detecting the last page; enableLargePages raises it to 100.
     */
    protected int pageSize = 10;
    private LoadMoreListener loadMoreListener;
    private Context context;
    private LoadMoreFooter footer;

    public MoreListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MoreListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        footer = new LoadMoreFooter(context);
        // The click listener is set on the footer's inner footerLayout, so taps on the rest of the
        // footer view do not start a load.
        footer.footerLayout.setOnClickListener(new MoreFooterClickListener(this));
        // The footer is put in its idle look before it is added to the list.
        this.resetFooter();
        addFooterView(footer);

        hasMore = true;
        super.setOnScrollListener(this);
    }

    private void resetFooter() {
        Log.d("MoreListView", "resetFooter");
        state = 0;

        footer.setVisibility(View.VISIBLE);
        footer.setMessage(context.getString(R.string.pull_to_loadmore_more));
        footer.setProgressVisible(false);
        footer.setClickable(true);
    }

    public final void prepareForLoadMore() {
        Log.d("MoreListView", "prepareForLoadMore");
        state = 4;

        // Removing and then re-adding the footer puts it back after a short page had taken it off,
        // without adding it twice when it is still attached.
        removeFooterView(footer);
        addFooterView(footer);

        // A new load reopens paging even after an earlier result marked the end.
        hasMore = true;

        footer.setVisibility(View.VISIBLE);
        footer.setMessage(context.getString(R.string.pull_to_loadmore_moring));
        footer.setProgressVisible(true);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void setFooterBackground(int backgroundRes) {
        if (this.footer != null) {
            this.footer.setBackgroundRes(backgroundRes);
        }
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Example with pageSize 10: 7 items (or null) shows the no-more text, removes the footer and
     * clears hasMore; 10 or more items keeps the footer with the load-more text.
     */
    public final void onLoadMoreComplete(boolean success, Collection<?> collection, String msg) {
        Log.d("MoreListView", "onLoadMoreComplete");
        state = 0;

        footer.setVisibility(View.VISIBLE);
        footer.setProgressVisible(false);
        footer.setClickable(true);

        if(success)
        {
            if(collection==null || collection.size()<pageSize)
            {
                footer.setMessage(context.getString(R.string.pull_to_loadmore_nomore));
                removeFooterView(footer);
                hasMore = false;
            }
            else
            {
                footer.setMessage(context.getString(R.string.pull_to_loadmore_more));
            }
        }
        else
        {
            footer.setMessage(context.getString(R.string.pull_to_loadmore_more));

            if(!TextUtils.isEmpty(msg))
            {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same page-size rule as onLoadMoreComplete, except that an empty or null successful result
     * also shows emptyMsg as a toast.
     */
    public final void onRefreshComplete(boolean success,Collection<?> source,String failmsg, String emptyMsg) {
        Log.d("MoreListView", "onRefreshComplete");
        state = 0;

        footer.setVisibility(View.VISIBLE);
        footer.setProgressVisible(false);
        footer.setClickable(true);

        if(success)
        {
            if(source!=null && source.size()!=0)
            {
                if(source.size()<pageSize)
                {
                    footer.setMessage(context.getString(R.string.pull_to_loadmore_nomore));
                    removeFooterView(footer);
                    hasMore = false;
                }
                else
                {
                    footer.setMessage(context.getString(R.string.pull_to_loadmore_more));
                }
            }
            else
            {
                footer.setMessage(context.getString(R.string.pull_to_loadmore_nomore));
                removeFooterView(footer);
                hasMore = false;
                if(!TextUtils.isEmpty(emptyMsg))
                {
                    Toast.makeText(context, emptyMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            footer.setMessage(context.getString(R.string.pull_to_loadmore_more));

            if(!TextUtils.isEmpty(failmsg))
            {
                Toast.makeText(context, failmsg, Toast.LENGTH_SHORT).show();
            }
        }

        // The list always jumps to the top, whether or not the refresh succeeded.
        setSelection(0);
    }

    public final void onLoadMore() {
        Log.d("MoreListView", "onLoadMore");
        // Progress is shown before the listener runs; if the listener completes synchronously, its
        // onLoadMoreComplete then comes last and is not overwritten back to state 4.
        prepareForLoadMore();

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public final void setFooterBottomMargin(int bottomMargin)
    {
        if (this.footer != null) {
            this.footer.setBottomMargin(bottomMargin);
        }
    }

    /**
     * Example: with this set, a page of 60 items now counts as the last one.
     */
    public final void enableLargePages() {
        this.pageSize = 100;
    }
}
