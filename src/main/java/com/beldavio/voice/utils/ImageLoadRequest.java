package com.beldavio.voice.utils;

import android.widget.ImageView;

/**
 * One pending download; radius and minSize are passed to ImageLoader.loadBitmap for the corner
 * rounding and the smallest side after downsampling.
 */
final class ImageLoadRequest {
	final ImageLoader outer;
	public int minSize;
	public String url;
	public ImageView view;
	public int radius;

	public ImageLoadRequest(ImageLoader loader, String url,
			ImageView view, int radius, int minSize) {
		this.outer = loader;
		this.url = url;
		this.view = view;
		this.radius = radius;
		this.minSize = minSize;
	}
}
