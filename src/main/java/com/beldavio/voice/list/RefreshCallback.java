package com.beldavio.voice.list;

/**
 * This is the type of RefreshListView's refreshListener field. It declares no methods.
 */
public interface RefreshCallback {
}
