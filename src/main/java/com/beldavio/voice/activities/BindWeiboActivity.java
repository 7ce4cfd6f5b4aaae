/*
 * Loads a bind page in a WebView with JavaScript and zoom enabled; the URL is the url_api_bind
 * string plus ShakeApi.buildCommonQuery(). The bind type from the intent is kept in a field next
 * to the handler, dialog and error message. A BindWeiboHandler built on this activity is sent an
 * empty message 0 right after loading starts, and the web view and chrome clients are attached
 * after that.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.beldavio.voice.R;
import com.beldavio.voice.ShareType;
import com.beldavio.voice.api.ShakeApi;
import com.beldavio.voice.utils.StatisticsHelper;

public class BindWeiboActivity extends Activity {
    private String bindUrl;
    private WebView webView = null;
    Handler handler = null;
    Dialog dialog = null;
    String errorMessage;
    ShareType bindType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_weibo);

        bindUrl = getString(R.string.url_api_bind)
                + ShakeApi.buildCommonQuery();
        bindType = (ShareType) getIntent().getSerializableExtra(
                "EXTRA_BIND_TYPE");
        handler = new BindWeiboHandler(this);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(bindUrl);
        handler.sendEmptyMessage(0);
        webView.setWebViewClient(new BindWeiboWebViewClient(this));
        webView.setWebChromeClient(new BindWeiboChromeClient(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is no earlier page does
        // the default key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.startSession(this);
    }
}
