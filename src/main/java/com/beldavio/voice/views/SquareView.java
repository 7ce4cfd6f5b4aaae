/*
 * Lays out its first child as a square whose side comes from the width constraint, with the child
 * filling the view.
 */
package com.beldavio.voice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareView extends ViewGroup {

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		getChildAt(0).layout(0, 0, r - l, b - t);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		// Measuring with the width spec on both axes makes height follow width; the second pass
		// then forces exactly side by side.
		child.measure(widthMeasureSpec, widthMeasureSpec);
		int side = resolveSize(child.getMeasuredWidth(), widthMeasureSpec);
		int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		child.measure(spec, spec);
		setMeasuredDimension(side, side);
	}

}
