/*
 * Captures a FeedItem at construction and, when run, hands the activity and the item's
 * getTypesMd5() value to CommonTypeCache.getInstanceForMd5. The item is read only when run()
 * executes, not when the task is built.
 */
package com.beldavio.voice.activities;

import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.utils.CommonTypeCache;

final class ShakeTypeCacheRefreshRunnable implements Runnable {
	final ShakeActivity activity;
	private final FeedItem shaker;

	ShakeTypeCacheRefreshRunnable(ShakeActivity activity, FeedItem shaker) {
		this.activity = activity;
		this.shaker = shaker;
	}

	@Override
	public final void run() {
		// The shaker's typesMd5 is the md5 of the type lists; a new one refreshes the type
		// cache. A null shaker throws here.
		CommonTypeCache.getInstanceForMd5(activity, shaker.getTypesMd5());
	}
}
