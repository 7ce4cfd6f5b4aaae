package com.beldavio.voice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.beldavio.voice.listener.OnDoneListener;

/**
 * Horizontal scroll row that tells its listener when it has been scrolled to the right end, so the
 * next page of items can be appended.
 */
public class LeheHorizontalScrollView extends HorizontalScrollView {
	private OnDoneListener loadMoreListener;

	public LeheHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnLoadMoreListener(OnDoneListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The end is reached when the right edge of the view meets the right edge of its child.
		if (this.loadMoreListener != null && getChildCount() > 0
				&& l + getWidth() >= getChildAt(0).getWidth()) {
			this.loadMoreListener.onDone();
		}
	}
}
