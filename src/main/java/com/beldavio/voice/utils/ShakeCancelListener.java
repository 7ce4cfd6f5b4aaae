/*
 * Cancelling the shake location chooser turns location refreshing back on in ShakeActivity.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ShakeActivity;

final class ShakeCancelListener
    implements DialogInterface.OnClickListener
{

    ShakeCancelListener()
    {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ShakeActivity.locationRefreshEnabled = true;
    }
}
