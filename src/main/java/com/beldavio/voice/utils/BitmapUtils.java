package com.beldavio.voice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.beldavio.voice.LeheApplication;

import java.io.File;

/**
 * Bitmap helpers for icons and for the images that ImageLoader downloads into the photo directory.
 */
public final class BitmapUtils
{

    public static Bitmap decodeResource(Context context, int resId)
    {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes the copy that ImageLoader saved under the MD5 name of url, then transforms it with
     * radius. Returns null when no copy has been saved yet.
     */
    public static Bitmap getCachedBitmap(String url, int radius)
    {
        File file = new File(LeheApplication.getPhotoDir(), Md5Helper.getInstance().digestString(url));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if(bitmap != null && radius > 0)
        {
            Bitmap rounded = transform(bitmap, radius);
            bitmap.recycle();
            bitmap = rounded;
        }
        return bitmap;
    }

    /**
     * Returns a copy with its corners rounded to radius pixels, e.g. 15 for avatars and 5 for
     * photo thumbnails. The source bitmap is left as it is.
     */
    public static Bitmap transform(Bitmap bitmap, int radius)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
