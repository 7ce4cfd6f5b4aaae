/*
 * Saves the download as a new timestamped .apk file under download/ on external storage. It then
 * asks the system to open the file with the package-archive MIME type, and stops the service. When
 * external storage is not mounted, nothing is downloaded.
 */
package com.beldavio.voice.services;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.beldavio.voice.utils.CommonUtils;

import java.io.File;

final class DownloadThread extends Thread
{
    final DownloadService service;
	private String url = "";
	
	DownloadThread(DownloadService service,String url)
    {
        this.service = service;
    	this.url = url;
    }
    public final void run()
    {
        try
        {
        	if(CommonUtils.isExternalStorageMounted())
        	{
        		String apkName = "lehe_yy_"+System.currentTimeMillis()+".apk";
    			File sdPath = Environment.getExternalStorageDirectory();
    			String fileDir = "download/"; 
  			
    			File rootDir = new File(sdPath, fileDir);
    			if(!rootDir.exists()){
    				rootDir.mkdirs();
    			}
    			File f = new File(rootDir, apkName);
    			String apkFileName = f.getAbsolutePath();
    			try
    			{
    				// The install intent is sent only when downloadFile returned true.
    				if (service.downloadFile(url, apkFileName))
    				try
    				{
    					Intent intent = new Intent();  
						// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
						// Service context rather than an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						intent.setAction(Intent.ACTION_VIEW);   
						intent.setDataAndType(Uri.fromFile(new File(apkFileName)),  
							"application/vnd.android.package-archive");  
						service.startActivity(intent);
    				}
    				catch (Exception e){
						e.printStackTrace();
			            CommonUtils.logError(e);
    				}
    			}
    			catch (Exception e){
		            CommonUtils.logError(e);
				}
    		
        	}
        	else{
        		CommonUtils.logDebug("isSdPresent=false and stopSelf()");
        	}	
        	
        	// stopSelf runs whether or not storage was mounted and whether or not the download
        	// succeeded.
        	service.stopSelf();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            CommonUtils.logError(e);
		}
        
    }
}
