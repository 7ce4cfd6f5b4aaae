/*
 * Acts on the three-item location chooser from DialogHelper.showLocationChooser. Picking the
 * current location keeps automatic refreshing on. A manual choice turns it off so it is not
 * overwritten.
 */
package com.beldavio.voice.utils;

import android.content.DialogInterface;

import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.loc.LocationUtils;

final class ShakeLocationListener
    implements DialogInterface.OnClickListener
{

    ShakeLocationListener(ShakeActivity shakeActivity)
    {
        activity = shakeActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        // Index 0: refresh stays on and a new location is requested at once.
        case 0:
            ShakeActivity.locationRefreshEnabled = true;
            activity.requestLocation();
            break;
        // Indexes 1 and 2 stop refreshing, then open the marked-location or zone screen.
        case 1:
            ShakeActivity.locationRefreshEnabled = false;
            Navigator.openLocation(activity, LocationUtils.getSelectedLocation());
            break;
        case 2:
            ShakeActivity.locationRefreshEnabled = false;
            Navigator.openSelectCbd(activity);
            break;
        default:
            break;
        }
    }

    private final ShakeActivity activity;
}
