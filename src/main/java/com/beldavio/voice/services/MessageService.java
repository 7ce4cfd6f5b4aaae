/*
 * Starts MessageCheckThread and shows the count notifications it asks for. The static running flag
 * is shared with that thread: onStart sets it, and onDestroy clears it and cancels both
 * notification ids. notificationManager is set in onStart before the thread starts, because
 * showNotification uses it.
 */
package com.beldavio.voice.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.utils.CommonUtils;

import java.util.Date;

public class MessageService extends Service {

	NotificationManager notificationManager;
	ShakeApi dataSource;
	static boolean running = true;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		try
		{
			running = false;
	        //清除各种通知栏
			if(notificationManager != null){
				notificationManager.cancel(10000001);
				notificationManager.cancel(10000002);
			}
	        
		} catch (Exception ex) {
			ex.printStackTrace();
            CommonUtils.logError(ex);
		}
		super.onDestroy();
	}
    
    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        
        //取通知栏管理器
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        running = true;
        new MessageCheckThread(this).start();
    }
    
    /**
     * 显示通知
     * @param number - 通知上显示的数字
     * @param notificationId - 通知id
     * @param contentText - 通知内容
     * @param intent - 点击通知后打开的界面
     */
    final void showNotification(int number,int notificationId,String contentText,Intent intent)
    {
    	//显示通知
    	PendingIntent pi = PendingIntent.getActivity(this,notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	
    	// The PendingIntent uses notificationId as its request code, so the two notifications keep
    	// separate intents, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
    	Notification notification = new Notification(R.drawable.ico_android_25, contentText, System.currentTimeMillis());

    	//是否发出声音
    	Date now = new Date();
    	int currentHour = now.getHours();
    	CommonUtils.logDebug("c h:"+currentHour);
    	// Sound plays only from hour 8 through hour 23 and only when sound is enabled in settings,
    	// since getHours never exceeds 23. For example, hour 7 is silent and hour 8 plays the
    	// default sound.
    	boolean isPlaySound = (!(currentHour < 8 || currentHour > 23)) && LeheApplication.settings.isSoundEnabled();
    	if(isPlaySound){
    	    //默认通知
    	    notification.defaults = Notification.DEFAULT_SOUND;	
    	}
    	
    	notification.number = number;

    	//点击通知栏后显示内容
    	notification.setLatestEventInfo(this, this.getResources().getString(R.string.app_name), contentText, pi);
    	notificationManager.notify(notificationId, notification);	
    }
}
