/*
 * Opens the url extra in a WebView with JavaScript on, and uses MyWebViewClient so that http and
 * https links stay in the page; unlike H5WebActivity it adds no bridge and never registers with
 * PeltatixSdk.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.peltatix.sdk.js.MyWebViewClient;
import com.peltatix.sdk.tools.ResTool;

/**
 * Shows the page at the intent's url: the user agreement, an article.
 */
public class MessageActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResTool.getLayoutId(this, "binghesdk_activity_message"));
        webView = (WebView) findViewById(ResTool.getResId(this, "binghesdk_webview_message"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
