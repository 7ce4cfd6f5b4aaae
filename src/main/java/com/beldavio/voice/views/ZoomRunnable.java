/*
 * Animates a zoom over 300 ms. Each run caps the elapsed time since startTime at the duration,
 * then zooms to startScale plus scaleRate times that time around a fixed center. It reposts itself
 * on the view's handler until the duration is reached.
 */
package com.beldavio.voice.views;

final class ZoomRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float scaleRate;
    private final float centerX;
    private final float centerY;

    ZoomRunnable(ImageViewTouchBase base, long startTime, float startScale, float scaleRate, float centerX, float centerY) {
        this.view = base;
        this.duration = 300.0F;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleRate = scaleRate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void run() {
        long now = System.currentTimeMillis();
        // For example, start scale 1 with rate 0.002 per ms gives 1.3 at 150 ms, and the last run
        // lands exactly on 1.6.
        float currentMs = Math.min(this.duration, now - this.startTime);
        float newScale = this.startScale + this.scaleRate * currentMs;
        this.view.zoomTo(newScale, this.centerX, this.centerY);
        if (currentMs < this.duration) {
            this.view.handler.post(this);
        }

    }
}
