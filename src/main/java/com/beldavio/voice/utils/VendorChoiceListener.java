/*
 * Forwards the chosen vendor report reason's index, 0 to 2, to ShakeVendorActivity.onVoteOrReport.
 * Any exception it raises is printed and swallowed.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ShakeVendorActivity;

final class VendorChoiceListener
    implements DialogInterface.OnClickListener
{

    VendorChoiceListener(ShakeVendorActivity shakeVendorActivity)
    {
        activity = shakeVendorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            activity.onVoteOrReport(which);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private final ShakeVendorActivity activity;
}
