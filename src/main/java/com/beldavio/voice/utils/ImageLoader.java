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
 * Loads images on one background thread. The cache maps each ImageView to its latest URL and is
 * weakly keyed, so discarded views drop out.
 */
public final class ImageLoader
{

    public ImageLoader()
    {
        this(false);
    }

    /**
     * flag enables caching. The worker runs one step below normal priority (4 versus 5).
     */
    public ImageLoader(boolean flag)
    {
        latestUrls = Collections.synchronizedMap(new WeakHashMap());
        oldestFirst = false;
        hasCallback = false;
        requestQueue = new ImageRequestQueue(this);
        loaderThread = new ImageLoaderThread(this);
        oldestFirst = flag;
        loaderThread.setPriority(4);
    }

    /**
     * Keeps runnable as a callback. Caching is always off in this form.
     */
    public ImageLoader(Runnable runnable)
    {
        latestUrls = Collections.synchronizedMap(new WeakHashMap());
        oldestFirst = false;
        hasCallback = false;
        requestQueue = new ImageRequestQueue(this);
        loaderThread = new ImageLoaderThread(this);
        callback = runnable;
        hasCallback = true;
        oldestFirst = false;
        loaderThread.setPriority(4);
    }

    /**
     * i is passed to BitmapUtils.transform when positive. j is the smallest side allowed after
     * downsampling, and 0 or less decodes at full size. For example, 1600x1200 with j of 300
     * halves twice to 400x300, giving inSampleSize 4.
     */
    private static Bitmap decodeFile(File file, int i, int j)
    {
        int scale = 1;
        Bitmap bitmap = null;
        Bitmap decoded = null;
        FileInputStream in = null;
        try
        {
            if(j > 0)
            {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                options1.inJustDecodeBounds = true;
                in = new FileInputStream(file);
                BitmapFactory.decodeStream(in, null, options1);
                in.close();
                int width = options1.outWidth;
                int height = options1.outHeight;
                // double the sample size while both halved sides still reach j
                while(width / 2 >= j && height / 2 >= j)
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
        catch(IOException ioexception)
        {
            // a missing file yields null
        }
        if(decoded != null)
        {
            if(i > 0)
            {
                bitmap = BitmapUtils.transform(decoded, i);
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
    private static void copyStream(InputStream inputstream, OutputStream outputstream)
    {
        try
        {
            byte abyte0[] = new byte[1024];
            do
            {
                int i = inputstream.read(abyte0, 0, 1024);
                if(i != -1)
                    outputstream.write(abyte0, 0, i);
                else
                    return;
            } while(true);
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Checks BitmapUtils' cache first. Otherwise it downloads s into the photo directory under its
     * MD5 digest name, overwriting any earlier copy, then decodes it. A blank or "NULL" URL, a
     * missing photo directory or any exception gives null.
     */
    static Bitmap loadBitmap(String s, int i, int j)
    {
        Bitmap bitmap = BitmapUtils.getCachedBitmap(s, i);
        if(bitmap == null)
        {
            if(s != null && !s.trim().equals("") && !s.trim().equalsIgnoreCase("NULL"))
            {
                try
                {
                    String s1 = LeheApplication.getPhotoDir();
                    if(TextUtils.isEmpty(s1))
                    {
                        bitmap = null;
                    } else
                    {
                        File file = new File(s1, Md5Helper.getInstance().digestString(s));
                        HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
                        httpurlconnection.setConnectTimeout(30000);
                        httpurlconnection.setReadTimeout(30000);
                        try
                        {
                            InputStream inputstream = httpurlconnection.getInputStream();
                            OutputStream fileoutputstream = new FileOutputStream(file);
                            copyStream(inputstream, fileoutputstream);
                            fileoutputstream.close();
                            inputstream.close();
                        }
                        finally
                        {
                            httpurlconnection.disconnect();
                        }
                        bitmap = decodeFile(file, i, j);
                    }
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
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
     * i is a placeholder resource shown first, and 0 means none. A blank or "NULL" URL leaves only
     * the placeholder.
     */
    public final void display(String s, int i, ImageView imageview, int j, int k)
    {
        if(i != 0)
            imageview.setImageResource(i);
        if(s != null && s.trim().length() > 0 && !s.trim().equalsIgnoreCase("NULL"))
        {
            latestUrls.put(imageview, s);
            CommonUtils.logDebugWithTag("ImageLoader", (new StringBuilder("memoryCache miss ")).append(s).toString());
            ImageLoadRequest imageloadrequest = new ImageLoadRequest(this, s, imageview, j, k);
            // Under the list's lock, pending requests for this view are dropped before adding, so
            // only its latest URL is queued. notifyAll wakes any thread waiting on the list.
            synchronized(requestQueue.tasks)
            {
                requestQueue.cancelFor(imageview);
                requestQueue.tasks.add(imageloadrequest);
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
