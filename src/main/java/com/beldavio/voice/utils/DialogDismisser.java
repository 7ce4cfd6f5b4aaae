/*
 * Posted to the UI handler once a cropping job ends. It dismisses and clears the progress dialog
 * only while the owning Activity is still alive.
 */
package com.beldavio.voice.utils;

import android.app.Activity;

final class DialogDismisser implements Runnable {

    DialogDismisser(DialogTask task)
    {
        owner = task;
    }

    @Override
    public final void run()
    {
        // Skipping a finishing Activity avoids dismissing a dialog whose window is already going
        // away.
        if(owner.owner.context instanceof Activity && !((Activity)owner.owner.context).isFinishing())
            if(owner.dialog != null && owner.dialog.isShowing())
            {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
    }

    final DialogTask owner;
}
