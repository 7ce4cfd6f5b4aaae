/*
 * Checks for a newer app version one second after starting. It broadcasts the update information
 * when the fetched status is newer and not already up to date, then stops UpdateService. It
 * returns without checking when external storage is not mounted.
 */
package com.beldavio.voice.services;

import com.beldavio.voice.model.ResponseStatus;
import com.beldavio.voice.utils.AppVersionManager;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.Navigator;

/**
 * 检查版本更新
 *
 */
final class UpdateCheckThread extends Thread
{
    final UpdateService service;
    UpdateCheckThread(UpdateService service)
    {
        this.service = service;
    }
    @Override
    public final void run()
    {
    	if(!CommonUtils.isExternalStorageMounted())
    	{
    		CommonUtils.logDebug("UpdateThread: sdcard not exist just return");
    		return;	
    	}
    	
    	try
        {
        	UpdateCheckThread.sleep(1000l);

        	AppVersionManager versionManager = AppVersionManager.getInstance(service);
			ResponseStatus status = versionManager.fetchVersionInfo();
			if(AppVersionManager.isNewerVersion(status)
				&& !versionManager.isUpToDate(status))
			{
				Navigator.sendUpdateBroadcast(service,status);
			}
        }
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		CommonUtils.logError(ex);
		}
    	finally{
    		// stopSelf runs after the check whether it found an update, found nothing or threw.
    		service.stopSelf();
        }
    }
}
