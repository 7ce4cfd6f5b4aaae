/*
 * On click, starts a FindTask for the friend's vendorId with a VendorFetchCallback that shows
 * progress and opens the vendor once it is found. Nothing is cached here, so every click fetches
 * again.
 */
package com.beldavio.voice.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.beldavio.voice.model.Article;
import com.beldavio.voice.task.FindTask;

// 跳转到朋友信息中推荐vendor的点击监听类
final class VendorFetchClickListener implements OnClickListener {
    final FriendActivity activity;
    private final Article friend;

    VendorFetchClickListener(FriendActivity activity, Article friend) {
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public final void onClick(View v) {
        new FindTask(this.activity, new VendorFetchCallback(this))
        	.execute(new String[]{friend.vendorId});
    }
}
