/*
 * Item menu states; listeners set EXPAND and COLLECT when animations end.
 */
package com.beldavio.voice.views;

public enum ButtonState {
    EXPAND,
    COLLECT,
    EXPANDING,
    COLLECTING;

    private ButtonState() {
    }
}
