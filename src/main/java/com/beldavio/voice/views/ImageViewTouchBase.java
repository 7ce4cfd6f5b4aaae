package com.beldavio.voice.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.beldavio.voice.utils.RotatedBitmap;

/**
 * ImageView that fits a rotated bitmap into the view with a base matrix and keeps the user's zoom
 * and pan in a second matrix. The scale of that second matrix is 1 when the bitmap just fits.
 */
public class ImageViewTouchBase extends ImageView {
	final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private RotatedBitmap bitmapDisplayed;
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	/**
	 * Before the first layout the view has no size to fit to, so an ImageSetRunnable applies the
	 * bitmap again from onLayout. resetSupp drops any zoom and pan.
	 */
	public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetSupp) {
		this.bitmapDisplayed = bitmap;
		setImageBitmap(bitmap.getBitmap());
		if (getWidth() <= 0) {
			this.onLayoutRunnable = new ImageSetRunnable(this, bitmap, resetSupp);
			return;
		}
		// Fits the rotated bitmap inside the view, at most 3 times enlarged, and centres it.
		float width = bitmap.getRotatedWidth();
		float height = bitmap.getRotatedHeight();
		float scale = Math.min(Math.min(getWidth() / width, 3.0F), Math.min(getHeight() / height, 3.0F));
		this.baseMatrix.set(bitmap.getRotationMatrix());
		this.baseMatrix.postScale(scale, scale);
		this.baseMatrix.postTranslate((getWidth() - width * scale) / 2.0F, (getHeight() - height * scale) / 2.0F);
		if (resetSupp) {
			this.suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	private Matrix getImageViewMatrix() {
		this.displayMatrix.set(this.baseMatrix);
		this.displayMatrix.postConcat(this.suppMatrix);
		return this.displayMatrix;
	}

	public float getScale() {
		this.suppMatrix.getValues(this.matrixValues);
		return this.matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Scales about (centerX, centerY) so that getScale() becomes scale, then re-centres.
	 */
	public void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		this.suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center();
	}

	/**
	 * Centres the bitmap on an axis where it is smaller than the view; on an axis where it is
	 * larger, closes any gap at its edges.
	 */
	public void center() {
		RectF rect = new RectF(0, 0, this.bitmapDisplayed.getBitmap().getWidth(), this.bitmapDisplayed.getBitmap().getHeight());
		getImageViewMatrix().mapRect(rect);
		this.suppMatrix.postTranslate(centerDelta(rect.left, rect.right, getWidth()), centerDelta(rect.top, rect.bottom, getHeight()));
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2.0F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable runnable = this.onLayoutRunnable;
		if (runnable != null) {
			this.onLayoutRunnable = null;
			runnable.run();
		}
	}
}
