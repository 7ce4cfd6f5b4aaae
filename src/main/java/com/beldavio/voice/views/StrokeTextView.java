/*
 * A text view that draws outlined text: each frame paints the text as a thick black stroke, then
 * in white on top, using an outline width in dp. When tagged MeasureWidth it sizes itself to the
 * stroked text. While RecommendActivity is in the Min state, it dims its background during a
 * press.
 */
package com.beldavio.voice.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.beldavio.voice.R;
import com.beldavio.voice.activities.PanelState;
import com.beldavio.voice.activities.RecommendActivity;
import com.beldavio.voice.utils.CommonUtils;

public class StrokeTextView extends TextView {
	/**
	 * Set by a press while RecommendActivity.state is Min, and cleared on release or cancel.
	 */
	public static StrokeTextView lastTouched = null;
	/**
	 * Every constructor replaces this with 6 dp, and setThinStroke lowers it to 3 dp.
	 */
	private int strokeWidth = 6;

	public StrokeTextView(Context context) {
		super(context);
		initStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStroke();
	}

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStroke();
	}

	private void initStroke() {
		// getContext must be an Activity, or this cast throws.
		Activity activity = (Activity) getContext();
		strokeWidth = CommonUtils.dpToPx(activity, 6);
	}

	public final void setThinStroke() {
		Activity activity = (Activity) getContext();
		strokeWidth = CommonUtils.dpToPx(activity, 3);
	}

	public final void resetBackgroundAlpha() {
		if (this != null) {
			if (this.getBackground() != null) {
				this.getBackground().setAlpha(255);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The colour switches between the two draws, so the black pass forms the outline and the
		// white pass the fill.
		setTextColor(getResources().getColor(R.color.black));
		super.onDraw(canvas);

		// white text drawn over the black outline
		paint.setStrokeWidth(0);
		setTextColor(getResources().getColor(android.R.color.white));
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only views tagged with the string MeasureWidth skip normal measuring.
		if (!"MeasureWidth".equals(getTag())) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			TextPaint paint = getPaint();
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			setTextColor(getResources().getColor(R.color.black));

			CharSequence text = getText();
			int margin = 10;
			// Width is the stroked text's advance plus a fixed 10 px: text measuring 87.6 px gives
			// 97.
			int width = margin + (int) paint.measureText(text.toString());
			paint = this.getPaint();
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Height spans the font's top to its descent, rounded up, plus 2 px.
			int height = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
			setMeasuredDimension(width, height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (RecommendActivity.state == PanelState.Min) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (this != null) {
					if (this.getBackground() != null) {
						// A press lowers background alpha to 220; release or cancel restores 255.
						this.getBackground().setAlpha(220);
					}
				}
				lastTouched = this;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (this != null) {
					if (this.getBackground() != null) {
						this.getBackground().setAlpha(255);
					}
				}
				lastTouched = null;
				break;
			default:
				break;
			}
		}
		// The event is always passed on, so normal click handling still runs.
		return super.onTouchEvent(event);
	}
}
