/*
 * Opens the shake-vendor screen for one vendor shown in a friend's info, always with type 2 and
 * -1. HistoryVendorCallback, by contrast, passes the activity's vendorType.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

// 对朋友信息中某个vendor的点击监听类
final class VendorDetailListener implements OnClickListener {
    final FriendActivity activity;
    private final VoiceInfo vendor;

    VendorDetailListener(FriendActivity activity, VoiceInfo vendor) {
        this.activity = activity;
        this.vendor = vendor;
    }

    @Override
    public final void onClick(View v) {
        Navigator.openShakeVendor(this.activity, vendor,
                2, -1);
    }
}
