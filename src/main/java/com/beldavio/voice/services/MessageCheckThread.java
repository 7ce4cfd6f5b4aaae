/*
 * Polls the server every two minutes while MessageService.running is true and broadcasts each
 * result. It raises a notification when the message count or the new-friend count rises above the
 * value stored in LeheApplication. The ShakeApi instance is created lazily and kept on the
 * service. Notifications go through MessageService.showNotification under ids 10000001 and
 * 10000002, which onDestroy also clears.
 */
package com.beldavio.voice.services;

import android.content.Intent;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.activities.CommonActivity;
import com.beldavio.voice.activities.ContactsActivity;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.utils.CommonUtils;

/**
 * 查询服务器消息签到数和好友新增数
 *
 */
final class MessageCheckThread extends Thread
{
    final MessageService service;
    MessageCheckThread(MessageService service)
    {
        this.service = service;
    }
    public final void run()
    {
        // running is checked only between cycles, so after onDestroy the thread may sleep up to
        // two more minutes before it exits.
        while(MessageService.running)
        {
            FeedItem shakers = null;
            try
            {  
                if(service.dataSource == null){
                    service.dataSource = ShakeApi.getInstance(service);
                }
                // A failed fetch leaves shakers null, so that cycle sends no broadcast or
                // notification but still sleeps.
                shakers = service.dataSource.getShouter();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                CommonUtils.logError(e);
            }
            try
            {
                //发送广播
                try
                {
                    if(shakers != null)
                    {
                        Intent intent = new Intent();
                        intent.setAction("ACTION_UPDATE_SHAKERS");
                        intent.putExtra("EXTRA_SHAKERS", shakers);
                        service.sendBroadcast(intent);
                           
                        int signCount = shakers.getMessageCount();
                        // A notification is raised only when the count rises above the stored
                        // value. For example, stored 3 and server 5 notifies and stores 5, and a
                        // later 4 does nothing, because the stored value never goes down.
                        if(signCount > LeheApplication.getNoticeCount())
                        {
                            LeheApplication.setNoticeCount(signCount);
                            
                            //清除
                            try
                            {
                            	// The earlier notification with the same id is cancelled before
                            	// the new one is shown.
                            	if(service.notificationManager != null)
                            		service.notificationManager.cancel(10000001);
                			} 
                            catch (Exception e) {
                			}
                            
                            String contentText = service.getResources().getString(R.string.notice_msg_notify,signCount);
                            
                            //显示通知
                            Intent myintent = new Intent(service,CommonActivity.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            service.showNotification(signCount,10000001, contentText,myintent);
                        }
                        // signCount is reused for the new-friend count, which follows the same
                        // rise-only rule and opens ContactsActivity.
                        signCount = shakers.getNewFriendCount();
                        if(signCount > LeheApplication.getNewFriendCount())
                        {
                            LeheApplication.setNewFriendCount(signCount);

                			try {
                				if(service.notificationManager != null)
                	        		service.notificationManager.cancel(10000002);
                			} catch (Exception e) {
                			}
                            
                            String contentText = service.getResources().getString(R.string.friend_msg_notify,signCount);
                            //显示通知
                            Intent myintent = new Intent(service,ContactsActivity.class);
                            myintent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            service.showNotification(signCount,10000002, contentText,myintent);
                        }
                    }
                }
                catch(Exception ex){
                    ex.printStackTrace();
                    CommonUtils.logError(ex);
                }
            
                //停2分钟
                MessageCheckThread.sleep(2*60*1000l); 
                   
            } catch (Exception ex) {
                // An interrupt during the sleep lands here and is only logged, so the loop keeps
                // going; only clearing running stops it.
                ex.printStackTrace();
                CommonUtils.logError(ex);
            }
        }
    }
}
