/*
 * Shows the payment page in a WebView. onCreate takes a serialized User and Goods from the Intent
 * and encodes both as JSON query parameters together with the device id and SDK version. It then
 * loads the page with a GET request. The page reaches native code through PayWebAppInterface under
 * the name SdkPayJS, and the WebView is registered with PeltatixSdk. Back first walks the page
 * history and reports a result only when none is left.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltatix.sdk.js.MyWebViewClient;
import com.peltatix.sdk.js.PayWebAppInterface;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;
import com.google.gson.Gson;

public class PayActivity extends Activity {

    private static final String TAG = "PayActivity";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView on the next line, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResTool.getLayoutId(this,"binghesdk_activity_pay"));
        Intent itPay = getIntent();
        webView = (WebView) findViewById(ResTool.getResId(this,"binghesdk_webview_pay"));
        User user = (User) itPay.getSerializableExtra("user");
        Goods goods = (Goods) itPay.getSerializableExtra("goods");
        // Only fixed labels are logged, not the user or goods contents.
        Log.d(TAG, "PayActivity: user");
        Log.d(TAG, "PayActivity: goods");
        // If the telephony lookup fails, uuid stays empty and the query carries "uuid=" with no
        // value.
        String uuid = "";
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            uuid = tm.getDeviceId();
        }catch (Exception e){

        }
        Gson gson = new Gson();
        // Each object becomes URL-encoded JSON, e.g. goods {"price":6} is sent as
        // goods=%7B%22price%22%3A6%7D; uuid and version are appended without encoding.
        String jsonParam = "user="+Uri.encode(gson.toJson(user));
        jsonParam += "&goods="+Uri.encode(gson.toJson(goods));
        jsonParam += "&uuid="+uuid;
        jsonParam += "&version="+PeltatixSdk.Version;
        // All data rides in the query string of a GET, unlike the login page, which receives the
        // user in a POST body.
        webView.loadUrl("http://pay.gamesdk.example/index.php?m=pay&a=index&"+jsonParam);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts call the pay bridge under SdkPayJS, so the page and this name must match.
        webView.addJavascriptInterface(new PayWebAppInterface(this), "SdkPayJS");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, "标题自定义");
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // Lets SDK code reach the open pay page through the singleton.
        PeltatixSdk.getInstance().setPayActivityWebCallback(webView);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, e.g. from a confirmation page back to the
        // order page; only when no history is left is a result reported.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            // Pay status 0 reports code 0, -1 reports code -1, and any other value is treated as a
            // close with code -2.
            if (PeltatixSdk.getInstance().getPayStatus() == 0){
                PeltatixSdk.getInstance().payCallback(PayActivity.this, 0, "支付成功");
            }else if (PeltatixSdk.getInstance().getPayStatus() == -1){
                PeltatixSdk.getInstance().payCallback(PayActivity.this, -1, "支付失败");
            }else {
                PeltatixSdk.getInstance().payCallback(PayActivity.this, -2, "关闭支付");
            }
        }
    }
}
