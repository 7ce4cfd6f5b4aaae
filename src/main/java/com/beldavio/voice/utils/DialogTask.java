/*
 * Runs a cropping job off the UI thread. The finally block posts a DialogDismisser, so the
 * progress dialog closes even if the job throws. The exception itself still propagates.
 */
package com.beldavio.voice.utils;

import android.app.ProgressDialog;
import android.os.Handler;

final class DialogTask
    implements Runnable
{

    public DialogTask(FaceCropper cropper, ProgressDialog progressDialog, Runnable job, Handler handler)
    {
        owner = cropper;
        dialog = progressDialog;
        task = job;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        try
        {
            task.run();
            return;
        }
        finally
        {
            handler.post(new DialogDismisser(this));
        }
    }

    ProgressDialog dialog;
    private Handler handler;
    final FaceCropper owner;
    private Runnable task;
}
