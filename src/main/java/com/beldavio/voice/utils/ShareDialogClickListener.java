/*
 * Handles a tap in the list built by Navigator.showShareDialog. It sends message as plain text to
 * the package at the tapped index of Navigator.packageNames. It then adds shareKey to
 * LeheApplication.sharedVendorIds and starts a ShareRecordThread for it.
 */
package com.beldavio.voice.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldavio.voice.LeheApplication;

final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    private final String message;
    private final Activity activity;
    private final String shareKey;

    ShareDialogClickListener(String message, Activity activity, String shareKey) {
        this.message = message;
        this.activity = activity;
        this.shareKey = shareKey;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // A non-negative which is a list position; dialog buttons report negative constants and
        // are ignored.
        if (which >= 0) {
            try {				
            	Intent intent = new Intent(Intent.ACTION_SEND); 
            	intent.putExtra(Intent.EXTRA_TEXT, message);
            	intent.setType("text/plain");  
            	intent.setPackage(Navigator.packageNames[which]);
            	// If startActivity throws, the catch skips both the sharedVendorIds entry and the
            	// background record.
            	this.activity.startActivity(intent); 
               	LeheApplication.sharedVendorIds.add(shareKey);
              	// 分享记录
				new ShareRecordThread(this, this.activity, this.shareKey).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
