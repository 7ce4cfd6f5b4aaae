/*
 * Shows one toast with the given message and duration when run; CommonUtils posts it through
 * runOnUiThread. The toast is built from the application context, not the activity itself.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable
{
    private final String message;
    private final int duration;
    private final Activity activity;

    ToastRunnable(Activity activity, String msg, int duration)
    {
        this.activity = activity;
        message = msg;
        this.duration = duration;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity.getApplicationContext(), message, duration).show();
    }
}
