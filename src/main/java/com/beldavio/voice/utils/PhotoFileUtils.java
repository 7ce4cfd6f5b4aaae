/*
 * Builds a timestamped JPEG path under the external storage directory's photo folder, creating the
 * folder if needed.
 */
package com.beldavio.voice.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoFileUtils
{

    public static File createPhotoFile()
    {
        File storageDir = Environment.getExternalStorageDirectory();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String path = (new StringBuilder("/lehe_yy_s")).append("/photo/").append(format.format(new Date())).append(".jpg").toString();
        File file = new File(storageDir, path);
        if(!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // On a name clash within the same second, "(1)" is inserted before the extension. A second
        // clash is not checked.
        if(file.exists())
        {
            file = new File(file.getAbsolutePath().replace(".jpg", "(1).jpg"));
        }
        return file;
    }
}
