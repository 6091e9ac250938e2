/*
 * Bridges login-page JavaScript to the SDK. Each @JavascriptInterface method is callable from the
 * page and runs on the WebView's bridge thread, not the UI thread. Login outcomes go through
 * PeltatixSdk.loginCallback with the stored activity and a code. The code is 0 for success, with
 * the User parsed from the page's JSON, -1 for failure, -2 for cancel and -3 for a closed window;
 * the non-success cases pass a new empty User. The other methods forward to the SDK or use the
 * application context for the clipboard and toasts.
 */
package com.peltatix.sdk.js;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.peltatix.sdk.model.ApiConfig;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.google.gson.Gson;

public class LoginWebAppInterface {
    private static final String TAG = "WebAppInterface";

    /**
     * Set once by the constructor and passed to every SDK callback, so the SDK acts on the
     * activity that hosts the page.
     */
    Activity loginActivity;

    public LoginWebAppInterface(Activity activity) {
        loginActivity = activity;
    }

    @JavascriptInterface
    public void loginSucess(String jsonUser) {
        Gson gson = new Gson();
        // Gson fills the User from the JSON fields whose names match its own.
        User user = gson.fromJson(jsonUser,User.class);
        Log.d(TAG, "loginSucess: "+jsonUser);
        Log.d(TAG, "loginSucess: "+user.toString());
        PeltatixSdk.getInstance().loginCallback(loginActivity, 0, "登录成功",user);
    }

    @JavascriptInterface
    public void loginFail(String msg) {
        User user = new User();
        // The failure callback always gets an empty User, so callers must check the code before
        // reading any user data.
        PeltatixSdk.getInstance().loginCallback(loginActivity, -1, "登录失败", user);
    }

    @JavascriptInterface
    public void loginCancel(String msg) {
        User user = new User();
        PeltatixSdk.getInstance().loginCallback(loginActivity, -2, "取消登录", user);
    }

    @JavascriptInterface
    public void showUserAgreement(){
        PeltatixSdk.getInstance().showUserAgreement(loginActivity,0,"用户协议");
    }

    @JavascriptInterface
    public void showArticle(String id){
        PeltatixSdk.getInstance().showArticle(loginActivity,0,id);
    }

    @JavascriptInterface
    public void screenShoot(String filename){
        // The filename is passed to the SDK exactly as the page sent it.
        PeltatixSdk.getInstance().screenShoot(filename);
    }

    @JavascriptInterface
    public void copyText(String text){
        // Uses the application context, so the clipboard service lookup does not depend on the
        // activity.
        ClipboardManager cm = (ClipboardManager) loginActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    @JavascriptInterface
    public void closeWin() {
        User user = new User();
        // Uses the same message text as a cancel but code -3, so callers can tell a closed window
        // from a cancelled login only by the code.
        PeltatixSdk.getInstance().loginCallback(loginActivity, -3, "取消登录", user);
    }

    @JavascriptInterface
    public void showToast(String toast) {
        // A short toast under the application context shows the page's text as it is.
        Toast.makeText(loginActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void weixinLogin(String json_appid_secret){
        Gson gson = new Gson();
        // Gson maps the page's JSON onto ApiConfig, and its app id and secret are passed straight
        // to the SDK.
        ApiConfig apiConfig = gson.fromJson(json_appid_secret,ApiConfig.class);
        // only the app id is logged; the secret stays out of the log
        Log.d(TAG, "weixinLogin: "+apiConfig.getApp_id());
        PeltatixSdk.getInstance().weixinLogin(apiConfig.getApp_id(), apiConfig.getApp_secret());
    }

    @JavascriptInterface
    public void weixinBind(String json_appid_secret){
        Gson gson = new Gson();
        // The JSON parsing matches weixinLogin, and the log line uses the weixinLogin label too,
        // but the values go to weixinBind.
        ApiConfig apiConfig = gson.fromJson(json_appid_secret,ApiConfig.class);
        // only the app id is logged; the secret stays out of the log
        Log.d(TAG, "weixinLogin: "+apiConfig.getApp_id());
        PeltatixSdk.getInstance().weixinBind(apiConfig.getApp_id(), apiConfig.getApp_secret());
    }

}
