/*
 * Handles the choice made in a delete dialog for one history row; only item 0 deletes. On the
 * favourites tab, the row's vendor is read, removed from the adapter, the counts are refreshed,
 * the vendor is dropped from the vendor_favourite store and a RemoveTask is started. On the shake
 * tab the same steps run with vendor_shaked, but no task is started. Any exception is printed and
 * swallowed.
 */
package com.beldavio.voice.activities;

import android.content.DialogInterface;

import com.beldavio.voice.R;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.task.RemoveTask;
import com.beldavio.voice.utils.UuidStore;

// 删除历史记录的事件
final class HistoryDeleteListener implements DialogInterface.OnClickListener {
    final HistoryActivity activity;
    private final int position;

    HistoryDeleteListener(HistoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                if (activity.checkId == R.id.butnFavourite) {// 收藏状态下删除
                    // The vendor must be read before removeItem, because afterwards the same
                    // position refers to a different row.
                    VoiceInfo vendor = activity.favouriteAdapter
                    						.getVendor(this.position);
                    activity.favouriteAdapter
                    	.removeItem(this.position);
                    this.activity.refreshCounts();
                    UuidStore.deleteVendor(this.activity, vendor, 
                    		"vendor_favourite");
                    new RemoveTask(this.activity, 
                    			new HistoryDeleteCallback(this))
                    	.execute(new String[]{vendor.getUid()});
                } else if (this.activity.checkId == R.id.butnShake) {// 摇过的记录下删除
                    VoiceInfo vendor = this.activity.shakeAdapter
                    					.getVendor(this.position);
                    this.activity.shakeAdapter
                    	.removeItem(this.position);
                    this.activity.refreshCounts();
                    UuidStore.deleteVendor(this.activity, 
                    				vendor, 
                    				"vendor_shaked");
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }
}
