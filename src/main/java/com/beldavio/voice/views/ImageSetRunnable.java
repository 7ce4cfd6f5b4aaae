/*
 * Runnable that defers setRotatedBitmap on an ImageViewTouchBase, passing the bitmap and resetBase
 * flag captured at construction, so the call can be posted.
 */
package com.beldavio.voice.views;

import com.beldavio.voice.utils.RotatedBitmap;

final class ImageSetRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final RotatedBitmap bitmap;
    private final boolean resetBase;

    ImageSetRunnable(ImageViewTouchBase base, RotatedBitmap bitmap, boolean resetBase) {
        this.view = base;
        this.bitmap = bitmap;
        this.resetBase = resetBase;
    }

    public final void run() {
        this.view.setRotatedBitmap(this.bitmap, this.resetBase);
    }
}
