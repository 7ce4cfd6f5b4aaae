/*
 * A scroll view that lets mostly horizontal drags pass to its children and copies its scroll
 * position to a linked scroll view when one is set.
 */
package com.beldavio.voice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private ScrollView linkedScrollView;
	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDy = 0;
			totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			float x = ev.getX();
			float y = ev.getY();
			// Movement adds up as absolute distance since the down event; once horizontal travel
			// exceeds vertical, interception is refused so the children keep the gesture.
			totalDx += Math.abs(x - lastX);
			totalDy += Math.abs(y - lastY);
			lastX = x;
			lastY = y;

			if (totalDx > totalDy) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int ol, int ot) {
		super.onScrollChanged(l, t, ol, ot);
		if (this.linkedScrollView != null) {
			this.linkedScrollView.scrollTo(l, t);
		}
	}
	
}
