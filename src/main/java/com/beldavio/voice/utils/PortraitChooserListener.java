/*
 * Handles the portrait-source list built by DialogHelper.showPortraitChooser. It maps item indexes
 * to camera capture or gallery picking.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

final class PortraitChooserListener
    implements DialogInterface.OnClickListener
{

    PortraitChooserListener(Activity activity, File file)
    {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        // The index order must match the item array: 0 is camera into file, 1 is gallery.
        case 0:
            Navigator.capturePhoto(activity, file);
            break;
        case 1:
            Navigator.pickImage(activity);
            break;
        default:
            break;
        }
    }

    private final Activity activity;
    private final File file;
}
