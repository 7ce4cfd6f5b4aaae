/*
 * Holds the pending ImageLoadRequest list that ImageLoaderThread locks, waits on and takes
 * requests from.
 */
package com.beldavio.voice.utils;

import android.widget.ImageView;

import java.util.LinkedList;

final class ImageRequestQueue {
	final ImageLoader outer;
	LinkedList tasks;

	ImageRequestQueue(ImageLoader loader) {
		this.outer = loader;
		this.tasks = new LinkedList();
	}

	public final void cancelFor(ImageView view) {
		int i = 0;
		while (i < this.tasks.size()) {
			if (((ImageLoadRequest) this.tasks.get(i)).view == view) {
				// After a removal, i stays put because the next element shifts into slot i.
				this.tasks.remove(i);
				continue;
			}
			i = i + 1;
		}
	}
}
