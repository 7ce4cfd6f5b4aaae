package com.beldavio.voice.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoFileUtils
{

    /**
     * Names the file after the current second. If that name exists, "(1)" is inserted before the
     * extension, e.g. 12.30.05.jpg becomes 12.30.05(1).jpg, and the new name is not checked again.
     */
    public static File createPhotoFile()
    {
        File file = Environment.getExternalStorageDirectory();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String s = (new StringBuilder("/lehe_yy_s")).append("/photo/").append(simpledateformat.format(new Date())).append(".jpg").toString();
        File file1 = new File(file, s);
        // Creates the parent directories so callers can write at once. The file itself is not
        // created.
        if(!file1.getParentFile().exists())
            file1.getParentFile().mkdirs();
        if(file1.exists())
        {
            String s1 = file1.getAbsolutePath();
            file1 = new File(s1.replace(".jpg", "(1).jpg"));
        }
        return file1;
    }
}
