/*
 * Shows one of the SDK's web pages from the intent's url extra and registers itself with
 * PeltatixSdk so the SDK can reach it later. The page runs with JavaScript on and gets the
 * H5WebAppInterface bridge under the name SdkLoginJS. A non-empty postStr extra turns the load
 * into a POST with that text as the body.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.peltatix.sdk.js.H5WebAppInterface;
import com.peltatix.sdk.js.MyWebViewClient;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;

/**
 * The user centre, gift and chat pages that the float view opens.
 */
public class H5WebActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResTool.getLayoutId(this, "binghesdk_web"));
        PeltatixSdk.getInstance().setH5webActivity(this);
        webView = (WebView) findViewById(ResTool.getResId(this, "binghesdk_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new H5WebAppInterface(), "SdkLoginJS");
        webView.setWebViewClient(new MyWebViewClient());
        Intent it = getIntent();
        String url = it.getStringExtra("url");
        String postStr = it.getStringExtra("postStr");
        // isEmpty is true for a missing extra as well as for an empty one, so either gives a plain
        // GET.
        if (TextUtils.isEmpty(postStr)) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postStr.getBytes());
        }
    }
}
