package com.beldavio.voice.utils;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs the task on the calling thread, then hands dismissal of the dialog to the handler.
 */
final class DialogTask
    implements Runnable
{

    public DialogTask(FaceCropper facecropper, ProgressDialog progressdialog, Runnable runnable, Handler handler)
    {
        owner = facecropper;
        dialog = progressdialog;
        task = runnable;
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
            // Posted from finally, so the dialog is dismissed even when the task throws.
            handler.post(new DialogDismisser(this));
        }
    }

    ProgressDialog dialog;
    private Handler handler;
    final FaceCropper owner;
    private Runnable task;
}
