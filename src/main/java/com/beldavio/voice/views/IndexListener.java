/*
 * Callback that receives a selected position as an int index.
 */
package com.beldavio.voice.views;

public interface IndexListener {
    void onIndexSelected(int index);
}
