/*
 * Runnable that ImageLoaderThread posts to the UI thread to put a downloaded bitmap into its
 * ImageView; a null bitmap leaves the view unchanged.
 */
package com.beldavio.voice.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageBitmapSetter implements Runnable {
	final ImageLoader outer;
	private Bitmap bitmap;
	private ImageView imageView;

	ImageBitmapSetter(ImageLoader loader, Bitmap bitmap, ImageView view) {
		this.outer = loader;
			this.bitmap = bitmap;
			this.imageView = view;
	
	}

	public final void run() {
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
		}
	}
}
