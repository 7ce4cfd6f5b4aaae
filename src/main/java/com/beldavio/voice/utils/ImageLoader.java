package com.beldavio.voice.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beldavio.voice.LeheApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images on one background thread. latestUrls maps each ImageView to its latest URL and is
 * weakly keyed, so discarded views drop out.
 */
public final class ImageLoader
{

    public ImageLoader()
    {
        this(false);
    }

    /**
     * inOrder serves queued requests in the order they came. The worker runs one step below normal
     * priority (4 versus 5).
     */
    public ImageLoader(boolean inOrder)
    {
        latestUrls = Collections.synchronizedMap(new WeakHashMap());
        oldestFirst = false;
        hasCallback = false;
        requestQueue = new ImageRequestQueue(this);
        loaderThread = new ImageLoaderThread(this);
        oldestFirst = inOrder;
        loaderThread.setPriority(4);
    }

    /**
     * Keeps the callback. The newest request is always served first in this form.
     */
    public ImageLoader(Runnable callback)
    {
        latestUrls = Collections.synchronizedMap(new WeakHashMap());
        oldestFirst = false;
        hasCallback = false;
        requestQueue = new ImageRequestQueue(this);
        loaderThread = new ImageLoaderThread(this);
        this.callback = callback;
        hasCallback = true;
        oldestFirst = false;
        loaderThread.setPriority(4);
    }

    /**
     * radius is passed to BitmapUtils.transform when positive. minSize is the smallest side allowed
     * after downsampling, and 0 or less decodes at full size. For example, 1600x1200 with minSize
     * of 300 halves twice to 400x300, giving inSampleSize 4.
     */
    private static Bitmap decodeFile(File file, int radius, int minSize)
    {
        int scale = 1;
        Bitmap bitmap = null;
        Bitmap decoded = null;
        FileInputStream in = null;
        try
        {
            if(minSize > 0)
            {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                bounds.inJustDecodeBounds = true;
                in = new FileInputStream(file);
                BitmapFactory.decodeStream(in, null, bounds);
                in.close();
                int width = bounds.outWidth;
                int height = bounds.outHeight;
                // double the sample size while both halved sides still reach minSize
                while(width / 2 >= minSize && height / 2 >= minSize)
                {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                in = new FileInputStream(file);
                decoded = BitmapFactory.decodeStream(in, null, options);
            } else
            {
                CommonUtils.logDebug((new StringBuilder("ImageLoader return original bitmap: ")).append(file.length()).append(" filename: ").append(file.getAbsolutePath()).toString());
                in = new FileInputStream(file);
                decoded = BitmapFactory.decodeStream(in);
            }
            in.close();
        }
        catch(IOException e)
        {
            // a missing file yields null
        }
        if(decoded != null)
        {
            if(radius > 0)
            {
                bitmap = BitmapUtils.transform(decoded, radius);
                // The intermediate decode is recycled once transform has run.
                decoded.recycle();
            } else
            {
                bitmap = decoded;
            }
        }
        return bitmap;
    }

    /**
     * Copies in 1024-byte chunks until end of stream. A read or write error ends the copy silently
     * and can leave a partial file.
     */
    private static void copyStream(InputStream in, OutputStream out)
    {
        try
        {
            byte buffer[] = new byte[1024];
            do
            {
                int count = in.read(buffer, 0, 1024);
                if(count != -1)
                    out.write(buffer, 0, count);
                else
                    return;
            } while(true);
        }
        catch(Exception e)
        {
            return;
        }
    }

    /**
     * Checks BitmapUtils' cache first. Otherwise it downloads url into the photo directory under its
     * MD5 digest name, overwriting any earlier copy, then decodes it. A blank or "NULL" URL, a
     * missing photo directory or any exception gives null.
     */
    static Bitmap loadBitmap(String url, int radius, int minSize)
    {
        Bitmap bitmap = BitmapUtils.getCachedBitmap(url, radius);
        if(bitmap == null)
        {
            if(url != null && !url.trim().equals("") && !url.trim().equalsIgnoreCase("NULL"))
            {
                try
                {
                    String photoDir = LeheApplication.getPhotoDir();
                    if(TextUtils.isEmpty(photoDir))
                    {
                        bitmap = null;
                    } else
                    {
                        File file = new File(photoDir, Md5Helper.getInstance().digestString(url));
                        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(30000);
                        try
                        {
                            InputStream in = connection.getInputStream();
                            OutputStream out = new FileOutputStream(file);
                            copyStream(in, out);
                            out.close();
                            in.close();
                        }
                        finally
                        {
                            connection.disconnect();
                        }
                        bitmap = decodeFile(file, radius, minSize);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    bitmap = null;
                }
            } else
            {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * start is only called while the thread is NEW, so after this interrupt the instance loads
     * nothing more.
     */
    public final void cancel()
    {
        loaderThread.interrupt();
    }

    /**
     * placeholderId is a resource shown first, and 0 means none. A blank or "NULL" URL leaves only
     * the placeholder.
     */
    public final void display(String url, int placeholderId, ImageView imageView, int radius, int minSize)
    {
        if(placeholderId != 0)
            imageView.setImageResource(placeholderId);
        if(url != null && url.trim().length() > 0 && !url.trim().equalsIgnoreCase("NULL"))
        {
            latestUrls.put(imageView, url);
            CommonUtils.logDebugWithTag("ImageLoader", (new StringBuilder("memoryCache miss ")).append(url).toString());
            ImageLoadRequest request = new ImageLoadRequest(this, url, imageView, radius, minSize);
            // Under the list's lock, pending requests for this view are dropped before adding, so
            // only its latest URL is queued. notifyAll wakes any thread waiting on the list.
            synchronized(requestQueue.tasks)
            {
                requestQueue.cancelFor(imageView);
                requestQueue.tasks.add(request);
                requestQueue.tasks.notifyAll();
            }
            // The worker starts lazily with the first request.
            if(loaderThread.getState() == Thread.State.NEW)
                loaderThread.start();
        }
    }

    Map latestUrls;
    boolean oldestFirst;
    Runnable callback;
    boolean hasCallback;
    private ImageLoaderThread loaderThread;
    ImageRequestQueue requestQueue;
}
