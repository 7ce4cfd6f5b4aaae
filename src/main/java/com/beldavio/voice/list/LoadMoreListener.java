/*
 * Callback that asks the caller for the next page once the footer already shows progress.
 */
package com.beldavio.voice.list;

public interface LoadMoreListener {
    public void onLoadMore();
}
