package com.beldavio.voice.utils;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ShakeActivity;

/**
 * Cancelling the location chooser turns automatic location refresh back on.
 */
final class ShakeCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    ShakeCancelListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ShakeActivity.locationRefreshEnabled = true;
    }
}
