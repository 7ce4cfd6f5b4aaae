package com.beldavio.voice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one page each the width of the pager, and snaps to a page after
 * a swipe. touchEnabled turns swiping on and off; a swipe that lands on another page reports it to
 * the IndexListener.
 */
public class HorizontalPager extends ViewGroup {
	public boolean touchEnabled = true;
	private int currentPage;
	private IndexListener indexListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastX;
	private boolean dragging;

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setIndexListener(IndexListener listener) {
		this.indexListener = listener;
	}

	/**
	 * Moves to the page, clamped to the children, sliding when animate is set and jumping
	 * otherwise. The listener is not called here; callers update their own views.
	 */
	public final void scrollToScreen(int page, boolean animate) {
		currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
		int target = currentPage * getWidth();
		if (animate) {
			scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
		} else {
			scroller.forceFinished(true);
			scrollTo(target, 0);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// A page chosen before the first layout had no width to scroll by; it is applied now.
		if (changed) {
			scrollTo(currentPage * width, 0);
		}
	}

	/**
	 * Takes the gesture from the children once it moves sideways by more than the touch slop.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			// The drag stops at the first and last page edges.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			// A fling of 500 px/s goes one page on; a slow drag settles on the nearest page.
			int page;
			if (velocity > 500) {
				page = currentPage - 1;
			} else if (velocity < -500) {
				page = currentPage + 1;
			} else {
				page = (getScrollX() + getWidth() / 2) / getWidth();
			}
			int previous = currentPage;
			scrollToScreen(page, true);
			if (currentPage != previous && indexListener != null) {
				indexListener.onIndexSelected(currentPage);
			}
			break;
		}
		return true;
	}
}
