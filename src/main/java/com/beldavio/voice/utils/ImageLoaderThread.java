package com.beldavio.voice.utils;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Worker that takes requests from outer.requestQueue.tasks until it is interrupted; it sleeps on
 * the list itself, so producers must notify that same list.
 */
final class ImageLoaderThread extends Thread {
	final ImageLoader outer;

	ImageLoaderThread(ImageLoader loader) {
		super();
		outer = loader;
	}

	public final void run() {
		try {
			while (true) {
				synchronized (outer.requestQueue.tasks) {
					if (outer.requestQueue.tasks.size() == 0) {
						outer.requestQueue.tasks.wait();
					}
				}
				if (outer.requestQueue.tasks.size() != 0) {
					ImageLoadRequest task;
					synchronized (outer.requestQueue.tasks) {
						// With oldestFirst on, the oldest request is served first; otherwise the
						// newest request is served first.
						if (outer.oldestFirst) {
							task = (ImageLoadRequest) outer.requestQueue.tasks
									.removeFirst();
						} else {
							task = (ImageLoadRequest) outer.requestQueue.tasks
									.removeLast();
						}
					}

					Bitmap bmp = ImageLoader.loadBitmap(task.url, task.radius,
							task.minSize);
					if (bmp != null) {
						// The bitmap is applied only if the view's entry in outer.latestUrls
						// still equals this url, so a view reused for another url keeps its newer
						// image.
						String latestUrl = (String) outer.latestUrls.get(task.view);
						if (latestUrl != null) {
							if (latestUrl.equals(task.url)) {
								ImageBitmapSetter setter = new ImageBitmapSetter(
										outer, bmp, task.view);
								((Activity) task.view.getContext())
										.runOnUiThread(setter);
							}
						}
						// 如果是批量下载图片，则运行回调
						try {
							// When a callback is set, every successful load calls outer.cancel()
							// and then runs outer.callback on the UI thread.
							if (outer.hasCallback) {
								outer.cancel();
								if (outer.callback != null) {
									Activity activity = ((Activity) task.view
											.getContext());
									activity.runOnUiThread(outer.callback);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The interrupt flag is checked only after a successful load; an interrupt
						// during wait() ends the loop through InterruptedException.
						if (Thread.interrupted()) {
							break;
						}
					}
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
