/*
 * List footer that inflates listview_footer_loadmore into itself and keeps the inner
 * footBaseLayout along with a message text and a progress spinner. The background, bottom margin
 * and visibility setters act on that inner layout, not on the footer view itself.
 */
package com.beldavio.voice.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.voice.R;

public final class LoadMoreFooter extends LinearLayout {
    public View footerLayout;
    private TextView text;
    private ProgressBar progress;
    /**
     * Last resource passed to setBackgroundRes; it stays 0 until that is called.
     */
    public int backgroundRes = 0;

    public LoadMoreFooter(Context context) {
        super(context);
        footerLayout = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer_loadmore, this)
                .findViewById(R.id.footBaseLayout);
        text = (TextView) findViewById(R.id.text);
        progress = (ProgressBar) findViewById(R.id.progress);
        setFocusable(false);
    }

    public final void setBackgroundRes(int res) {
        backgroundRes = res;
        if (footerLayout != null) {
            footerLayout.setBackgroundResource(res);
        }
    }

    public final void setMessage(CharSequence message) {
        text.setText(message);
    }

    public final void setProgressVisible(boolean visible) {
        if (visible) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the left and right margins, forces the top margin to 0 and replaces the bottom margin.
     * The cast assumes the inner layout has LinearLayout.LayoutParams.
     */
    public final void setBottomMargin(int bottomMargin) {
        if (footerLayout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerLayout.getLayoutParams();
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, bottomMargin);
            footerLayout.setLayoutParams(lp);
        }
    }

    /**
     * Overrides View.setVisibility to show or hide only the inner layout, so the footer keeps its
     * own visibility.
     */
    public final void setVisibility(int visibility) {
        footerLayout.setVisibility(visibility);
    }
}
