/*
 * Downloads the file named by the DOWNLOAD_URL extra on a worker thread, to a path chosen by
 * DownloadThread, while keeping a progress notification up to date. downloadFile holds the shared
 * state. contentLength and downloadedBytes are read by DownloadProgressThread, and the
 * notification is updated by both under id 10000000.
 */
package com.beldavio.voice.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.beldavio.voice.R;
import com.beldavio.voice.activities.ShakeActivity;
import com.beldavio.voice.utils.CommonUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service
{
	int contentLength = 0;
	int downloadedBytes = 0;
	Notification notification;
	NotificationManager notificationManager;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
        
        try
        {
            String url = intent!=null?intent.getStringExtra("DOWNLOAD_URL"):null;
            
            // A null intent, a missing extra or a blank URL starts no download.
            if(url != null && !url.trim().equals("")){
                new DownloadThread(this,url).start();
            }
                       
        }
        catch(Exception e)
        {
            e.printStackTrace();
            CommonUtils.logError(e);
        }
        
	}
	/**
	 * 下载文件并显示进度
	 * @param url
	 * @param path
	 * @return boolean
	 */
    final boolean downloadFile(String url,String path)
    {
    	Thread progressThread = null;
    	try
    	{
	        URL u = new URL(url);
	        URLConnection uconn = u.openConnection();
	        uconn.connect();
	        InputStream inStream = uconn.getInputStream();
	        contentLength = uconn.getContentLength();
	        
	        // An unknown length (getContentLength returns -1) or zero stops the download here.
	        // This also keeps DownloadProgressThread from dividing by zero.
	        if(contentLength<=0){
	            throw new RuntimeException(getResources().getString(R.string.unknow_filesize));
	        }
	        if(inStream == null)
	        {
	            throw new RuntimeException(getResources().getString(R.string.cannt_getfile));    
	        }
	        
	        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        notification = new Notification(
	        		android.R.drawable.stat_sys_download,
	        		getResources().getString(R.string.update_title),
	        		System.currentTimeMillis());
		   
	        Intent notificationIntent = new Intent(this, ShakeActivity.class);
	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	        notification.contentIntent = contentIntent;
	        notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_progress);
	        notificationManager.notify(10000000, notification);
	        // contentLength and the notification must be set before this thread starts, because
	        // its first pass uses both.
	        progressThread = new DownloadProgressThread(this);
	        progressThread.start();
	        
	    	FileOutputStream outStream = new FileOutputStream(path);
	    	byte[] buf = new byte[1024];
	    	int byteread = 0;
	    	// Each read of up to 1024 bytes adds its count to downloadedBytes, which the progress
	    	// thread polls. The loop ends at end of stream, not at contentLength.
	    	while((byteread=inStream.read(buf))!=-1){  	    	    
	    	    outStream.write(buf, 0, byteread);
	            downloadedBytes += byteread;    	    	    
	    	}
	    	inStream.close();
	    	outStream.close();    	
	    	return true;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
            CommonUtils.logError(e);
		}
    	finally{
    		// On success and on failure alike, the progress thread is interrupted and the progress
    		// notification is removed.
    		if(progressThread != null)
    			progressThread.interrupt();
    		if(notificationManager != null)
    			notificationManager.cancel(10000000);
    	}
    	return false;
    }
}
