/*
 * Tells the bind-Weibo activity that its page has finished loading by sending empty message 1 to
 * the activity's handler once progress reaches 100.
 */
package com.beldavio.voice.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BindWeiboChromeClient extends WebChromeClient {

    final BindWeiboActivity activity;

    BindWeiboChromeClient(BindWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            activity.handler.sendEmptyMessage(1);
        }

        super.onProgressChanged(view, progress);
    }
}
