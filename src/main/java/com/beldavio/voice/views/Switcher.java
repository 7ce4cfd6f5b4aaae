/*
 * Pages a SpinnerAdapter's views one pageSize apart along one axis, horizontal for orientation 0
 * and vertical otherwise, keeping only the views of the one or two visible pages attached.
 * scrollOffset is the pixel position along that axis. computeRange turns it into a packed page
 * range, updateVisibleViews adds and removes children to match, and offsetChildren moves the
 * attached ones by a delta. snapToPage drives the Scroller to a page boundary and sends
 * ScrollHandler message 1. pageSize comes from onMeasure, so these helpers need a measured view.
 */
package com.beldavio.voice.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Switcher extends ViewGroup {
	int pageSize;

	int orientation = 1; // default vertical

	SpinnerAdapter adapter;

	private long interval;
	int scrollDuration = 500;
	Scroller scroller;
	int currentPage;

	/**
	 * Starts at -1; children are laid out at pos * pageSize - scrollOffset.
	 */
	int scrollOffset;

	private Rect visibleRect;
	/**
	 * The last range applied by updateVisibleViews; an unchanged range does no work.
	 */
	int lastRange;
	/**
	 * Maps each attached child view to its adapter position.
	 */
	Map viewPositions;
	Handler handler = new ScrollHandler(this);

	public Switcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		currentPage = -1;
		scrollOffset = -1;
		lastRange = -1;
		viewPositions = new HashMap();
		setFocusable(true);
		setFocusableInTouchMode(true);
		visibleRect = new Rect();
	}

	/**
	 * Encodes the first visible page in the upper bits and, in the lowest bit,
	 * whether the following page is partly visible too.
	 */
	static int computeRange(Switcher switcher, int offset) {
		int size = switcher.pageSize;
		int page = offset / size;
		// With pageSize 400, offset 800 gives 4 (page 2 only) and offset 900 gives 5 (pages 2 and
		// 3).
		return (offset % size != 0 ? 1 : 0) | page << 1;
	}

	/**
	 * Scrolls to the nearest page boundary, or records the current page when
	 * already aligned.
	 */
	static void snapToPage(Switcher switcher) {
		int remainder = switcher.scrollOffset % switcher.pageSize;
		if (remainder != 0) {
			int pageStart = switcher.scrollOffset - remainder;
			// With pageSize 400, offset 900 leaves 100 and snaps back to 800, while 1150 leaves
			// 350 and moves on to 1200; exactly half snaps back.
			int target = remainder > switcher.pageSize / 2 ? pageStart + switcher.pageSize : pageStart;
			// The offset travels in the Scroller's x coordinate for either orientation.
			switcher.scroller.startScroll(switcher.scrollOffset, 0, target - switcher.scrollOffset, 0, switcher.scrollDuration);
			switcher.handler.sendEmptyMessage(1);
		} else {
			switcher.currentPage = switcher.scrollOffset / switcher.pageSize;
		}
	}

	/**
	 * Adds the views for the pages in the given range and removes all others.
	 */
	static void updateVisibleViews(Switcher switcher, int range) {
		if (range != switcher.lastRange) {
			switcher.lastRange = range;
			int first = range >> 1;
			int last = first + (range & 1);
			for (int pos = first; pos <= last; pos++) {
				// Positions outside the adapter's range are skipped and mapped positions are not
				// inflated twice; views are requested without a convertView.
				if (!switcher.viewPositions.containsValue(pos) && pos >= 0 && pos < switcher.adapter.getCount()) {
					View view = switcher.adapter.getView(pos, null, switcher);
					switcher.viewPositions.put(view, pos);
					switcher.addView(view);
				}
			}
			Iterator iter = switcher.viewPositions.keySet().iterator();
			while (iter.hasNext()) {
				View view = (View) iter.next();
				int pos = ((Integer) switcher.viewPositions.get(view)).intValue();
				if (pos >= first && pos <= last) {
					continue;
				}
				// Removing through the iterator keeps the map and the child list in step.
				iter.remove();
				switcher.removeView(view);
			}
		}
	}

	static void offsetChildren(Switcher switcher, int delta) {
		if (switcher.orientation == 0) {
			for (View view : (Set<View>) switcher.viewPositions.keySet()) {
				view.offsetLeftAndRight(delta);
			}
		} else {
			for (View view : (Set<View>) switcher.viewPositions.keySet()) {
				view.offsetTopAndBottom(delta);
			}
		}
		switcher.invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			// Gaining focus records the on-screen rectangle and restarts message 2 after interval
			// ms; losing focus cancels it.
			getGlobalVisibleRect(visibleRect);
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(2, interval);
		} else {
			handler.removeMessages(2);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Iterator iter = this.viewPositions.keySet().iterator();
		while (iter.hasNext()) {
			View child = (View) iter.next();
			// Only children not yet laid out (zero width) are placed here; placed ones move
			// through offsetChildren. For position 2, pageSize 400 and offset 900, the leading
			// edge lands at 800 - 900 = -100.
			if (child.getWidth() == 0) {
				int pos = ((Integer) this.viewPositions.get(child)).intValue();
				if (this.orientation == 0) {
					int offset = (pos * this.pageSize) - this.scrollOffset;
					child.layout(offset, 0, r - l + offset, b - t);
				} else {
					int offset = (pos * this.pageSize) - this.scrollOffset;
					child.layout(0, offset, r - l, b - t + offset);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A page is the view's full extent along the paging axis.
		this.pageSize = this.orientation == 0 ? getMeasuredWidth() : getMeasuredHeight();
	}
}
