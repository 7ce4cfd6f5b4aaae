/*
 * Callback the adapters pass to their loaders: raw results or an error.
 */
package com.beldavio.voice.list.adapter;

import java.util.Collection;

public interface DataListener {

	@SuppressWarnings("rawtypes")
	void onSuccess(Collection result);

	void onError(Throwable error);

}
