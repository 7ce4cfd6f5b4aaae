/*
 * Runs on the crop view's thread to show a newly produced bitmap. It swaps in the new bitmap and
 * recycles the previous source. It recenters the view when it is unscaled. It then releases the
 * latch a waiting thread blocks on.
 */
package com.beldavio.voice.utils;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

final class BitmapUpdateTask implements Runnable
{

    BitmapUpdateTask(BitmapLatchTask latchTask, Bitmap bitmap, CountDownLatch latch)
    {
        owner = latchTask;
        this.bitmap = bitmap;
        this.latch = latch;
    }

    @Override
    public final void run()
    {
        // The check skips the swap when no new bitmap arrived or the same one came back, so the
        // current source is never recycled while still shown.
        if(bitmap != owner.owner.sourceBitmap && bitmap != null)
        {
            owner.owner.cropView.setBitmap(bitmap);
            owner.owner.sourceBitmap.recycle();
            owner.owner.sourceBitmap = bitmap;
        }
        if(owner.owner.cropView.getScale() == 1.0F)
            owner.owner.cropView.center();
        // The latch is counted down in every case, so the waiting thread resumes even when nothing
        // changed.
        latch.countDown();
    }

    private final Bitmap bitmap;
    private final CountDownLatch latch;
    final BitmapLatchTask owner;
}
