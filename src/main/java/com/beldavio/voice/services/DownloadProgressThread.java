/*
 * Runs beside DownloadService.downloadFile and, once a second, rewrites the download notification
 * with the percent done and the total size in megabytes. It reads the service's shared byte
 * counters. It ends when they meet, or when it is interrupted, even if that happens outside sleep,
 * since the next sleep then throws at once.
 */
package com.beldavio.voice.services;

import com.beldavio.voice.R;
import com.beldavio.voice.utils.CommonUtils;

/**
 * 显示下载进度
 *
 */
final class DownloadProgressThread extends Thread
{
    final DownloadService service;
    DownloadProgressThread(DownloadService service) 
    {
        this.service = service;
    }
    public final void run()
    {
        while(service.downloadedBytes < service.contentLength )
        {
            double totalMb = service.contentLength/1024d/1024d;
            // The 100L makes the product a long, so large files do not overflow int. For example,
            // 1,048,576 of 3,145,728 bytes gives 33, shown as 33%(3.00M).
            int percent = (int) (service.downloadedBytes*100L/service.contentLength);
            
            String progress = service.getResources().getString(R.string.downloading);
            StringBuilder buf = new StringBuilder();
            buf.append(progress).append(percent).append("%");
            buf.append("(").append(String.format("%.2f", totalMb)).append("M)");
            
            service.notification.contentView.setTextViewText(R.id.down_tv, buf.toString());
            service.notification.contentView.setProgressBar(R.id.pb, service.contentLength, service.downloadedBytes, false);
            service.notificationManager.notify(10000000, service.notification);
            
            try
            {
                DownloadProgressThread.sleep(1000l);
            }
            catch (InterruptedException e)
            {
                return;
            }
            catch (Exception e)
            {
        		e.printStackTrace();
                CommonUtils.logError(e);
            }
            
        }
        
    }
}
