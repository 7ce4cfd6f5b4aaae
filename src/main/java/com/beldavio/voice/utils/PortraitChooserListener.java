package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.File;

/**
 * Position 0 opens the camera writing into file, and position 1 opens the gallery without file.
 * Other positions do nothing.
 */
final class PortraitChooserListener
    implements android.content.DialogInterface.OnClickListener
{

    PortraitChooserListener(Activity activity1, File file1)
    {
        activity = activity1;
        file = file1;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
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
