/*
 * Crop overlay interaction mode; CropOverlay draws its grow indicator only in Grow.
 */
package com.beldavio.voice.views;

public enum ModifyMode {
    None,
    Move,
    Grow;

    private ModifyMode() {
    }
}
