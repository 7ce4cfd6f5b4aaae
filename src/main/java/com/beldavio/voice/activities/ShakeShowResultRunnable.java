package com.beldavio.voice.activities;

import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.utils.CommonTypeCache;

final class ShakeShowResultRunnable implements Runnable {
	final ShakeActivity activity;
	private final FeedItem shaker;

	ShakeShowResultRunnable(ShakeActivity activity, FeedItem shaker) {
		this.activity = activity;
		this.shaker = shaker;
	}

	@Override
	public final void run() {
		// Prepares the cache entry for the shaker's link; a null shaker throws here.
		CommonTypeCache.getInstanceForMd5(activity, shaker.getLink());
	}
}
