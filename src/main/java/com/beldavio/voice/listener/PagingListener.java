/*
 * Callbacks for paged loading: a request by keyword and LoadType, and raw collections delivered
 * after a refresh or a load-more.
 */
package com.beldavio.voice.listener;

import java.util.Collection;

public abstract interface PagingListener {

	public abstract void onLoadedMore(Collection list);

	public abstract void onLoad(String keyword, LoadType loadType);

	public abstract void onRefreshed(Collection list);

}
