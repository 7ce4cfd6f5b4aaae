package com.beldavio.voice.utils;

import android.widget.ImageView;

/**
 * One pending download; width and height are passed to ImageLoader.loadBitmap as the target size.
 */
final class ImageLoadRequest {
	final ImageLoader outer;
	public int minSize;
	public String url;
	public ImageView view;
	public int radius;

	public ImageLoadRequest(ImageLoader outerclass, String url,
			ImageView view, int width, int height) {
		this.outer = outerclass;
		this.url = url;
		this.view = view;
		this.radius = width;
		this.minSize = height;
	}
}
