/*
 * Hosts the SDK login page in a WebView. onCreate reads cid, game_id and a serialized User from
 * the launching Intent and gathers three device identifiers. It then POSTs the user as a form
 * field to the login page and sends the other values in the query string. The page talks back
 * through a LoginWebAppInterface registered as SdkLoginJS, and the WebView is handed to
 * PeltatixSdk so SDK code can reach the page. Back presses and resumes are passed into page
 * JavaScript, so the page, not the activity, drives closing and login callbacks.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltatix.sdk.js.LoginMyWebViewClient;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;
import com.google.gson.Gson;

public class LoginActivity extends Activity {


    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is set, which is why it comes ahead of
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent itLogin = getIntent();
        String cid = itLogin.getStringExtra("cid");
        String game_id = itLogin.getStringExtra("game_id");
        String uuid = "";
        // Each identifier lookup has its own try block, so a missing permission or service leaves
        // only that value as an empty string and the request is still sent.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            uuid = tm.getDeviceId();
        }catch (Exception e){

        }
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        }catch (Exception e){

        }
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){

        }
        User user = (User) itLogin.getSerializableExtra("user");
        setContentView(ResTool.getLayoutId(this,"binghesdk_activity_login_dialog"));
        webView = (WebView) findViewById(ResTool.getResId(this,"binghesdk_webview_login_dialog"));
        Gson gson = new Gson();
        // Gson turns the User into JSON, and Uri.encode escapes it for the form body, e.g.
        // {"id":1} becomes user=%7B%22id%22%3A1%7D.
        String jsonParam = "user="+Uri.encode(gson.toJson(user));
        // The user travels in the POST body as the bytes of the form string; cid, game_id, uuid,
        // mac, android_id and the SDK version are concatenated into the query as they are.
        webView.postUrl("http://passport.gamesdk.example/index.php?m=login&a=index&cid=" + cid + "&game_id=" + game_id + "&uuid=" + uuid+ "&mac=" + mac+ "&android_id=" + android_id + "&version=" + PeltatixSdk.Version,jsonParam.getBytes());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts call native methods through the name SdkLoginJS, so renaming it breaks
        // every call the page makes.
        webView.addJavascriptInterface(new LoginWebAppInterface(this), "SdkLoginJS");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Every page title is replaced by one fixed string before the default handling
                // sees it.
                super.onReceivedTitle(view, "标题自定义");
            }
        });
        webView.setWebViewClient(new LoginMyWebViewClient());
        // Registers this WebView with the SDK singleton so other SDK code can reach the open login
        // page.
        PeltatixSdk.getInstance().setLoginActivityWebCallback(webView);
        // Downloads are not fetched inside the WebView; the URL goes to whatever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; the page's androidCloseWin script decides what
        // happens.
        webView.loadUrl("javascript:androidCloseWin()");
    }

    @Override
    protected void onResume() {
        System.out.println("login activity resume");
        super.onResume();
        // weixincallbackJsStr is inserted verbatim as the script argument, so it must already be a
        // valid JavaScript expression. It is not cleared here, so every later resume passes it
        // again.
        if (!PeltatixSdk.getInstance().weixincallbackJsStr.isEmpty()) {
            webView.loadUrl("javascript:androidWeixinCallback(" + PeltatixSdk.getInstance().weixincallbackJsStr + ")");
        }
    }
}
