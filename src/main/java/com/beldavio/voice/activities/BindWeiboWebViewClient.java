/*
 * Runs the Weibo binding web page. Each resource URL the WebView loads is checked for the binding
 * callback, and on a match the bound flag is saved and the activity closes. For card or share
 * binds, a broadcast is also sent. Load errors replace the page with a no-network message, while
 * the page-start, page-finish and URL-override callbacks only log.
 */
package com.beldavio.voice.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.api.NoNetworkException;
import com.beldavio.voice.utils.CommonUtils;

final class BindWeiboWebViewClient extends WebViewClient {

    final BindWeiboActivity activity;

    BindWeiboWebViewClient(BindWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        CommonUtils.logDebug(String.format("onLoadResource: url:%s", url));
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        final boolean bindSucceed = url.toLowerCase().startsWith("http://") &&
                path.endsWith("DUMMY_SHARE");
        if (bindSucceed) {
            // On a match, loading stops, the bound flag is saved in settings and a toast confirms
            // before finish is called.
            view.stopLoading();
            LeheApplication.settings.setWeiboBound(true);
            CommonUtils.showShortToast(activity, R.string.bind_succeed);
            activity.finish();
            // Only the CARD and SHARE bind types send a broadcast; SHAKE and GENERAL end with the
            // toast and finish alone.
            if (activity.bindType == ShareType.CARD) {
                activity.sendBroadcast(new Intent("ACTION_BIND_SUCCEED_SHARE_CARD"));
            } else if (activity.bindType == ShareType.SHAKE) {

            } else if (activity.bindType == ShareType.SHARE) {
                activity.sendBroadcast(new Intent("ACTION_BIND_SUCCEED_SHARE_VENDOR"));
            } else if (activity.bindType == ShareType.GENERAL) {

            }
        }

    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        CommonUtils.logDebug(String.format("onPageFinished: url:%s", url));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        CommonUtils.logDebug(String.format("onPageStarted: url:%s", url));
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        String log = String.format("onReceivedError: errorCode:%d desc:%s url:%s",
                errorCode, description, failingUrl);
        // The formatted error line reaches logcat only when the application is debuggable.
        if (LeheApplication.debuggable && !TextUtils.isEmpty(log)) {
            Log.e("LEHE_FOOD_VOICE", log);
        }

        // Any load error, whatever its errorCode, replaces the page with a centred no-network
        // message. The same text is kept in errorMessage.
        activity.errorMessage = CommonUtils.getErrorMessage(activity.getApplicationContext(),
                new NoNetworkException(), R.string.CommonError);
        String data = "<Center>" + activity.errorMessage + "</Center>";
        view.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        CommonUtils.logDebug(String.format("shouldOverrideUrlLoading: url:%s ", url));
        return false;
    }
}
