package com.beldavio.voice.list;

/**
 * This is called after the header shows progress. RefreshListView expects onRefreshComplete in
 * reply.
 */
public interface RefreshCallback {
    public void onRefresh();
}
