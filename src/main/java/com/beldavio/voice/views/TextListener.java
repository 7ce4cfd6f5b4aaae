/*
 * Callback that receives a text result as a String.
 */
package com.beldavio.voice.views;

public interface TextListener {
    void onTextResult(String text);
}
