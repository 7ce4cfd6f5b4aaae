/*
 * On click, opens the ask screen for one vendor from a friend's info. It passes the friend's uuid,
 * name and phone held on FriendActivity, so that screen receives the friend's identity along with
 * the vendor.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.Navigator;

// 对朋友信息中某个vendor的分享点击监听类
final class VendorShareListener implements OnClickListener {
    final FriendActivity activity;
    private final VoiceInfo vendor;

    VendorShareListener(FriendActivity activity, VoiceInfo vendor) {
        this.activity = activity;
        this.vendor = vendor;
    }

    @Override
    public final void onClick(View v) {
        Navigator.openAskVendor(this.activity, vendor,
                this.activity.friendUuid, this.activity.friendName,
                this.activity.friendPhone);
    }
}
