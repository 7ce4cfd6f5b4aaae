package com.beldavio.voice.utils;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ShakeVendorActivity;

/**
 * Forwards the clicked index unchanged. Exceptions from the activity are printed and do not
 * propagate out of the click.
 */
final class VendorChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    VendorChoiceListener(ShakeVendorActivity shakevendoractivity)
    {
        activity = shakevendoractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            activity.onVoteOrReport(i);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private final ShakeVendorActivity activity;
}
