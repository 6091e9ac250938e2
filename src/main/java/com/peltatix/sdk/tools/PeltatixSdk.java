/*
 * Singleton entry point for an Android game SDK. It starts the login, payment, web-page and
 * weixin-login activities, receives their results through callback methods, and passes those
 * results to listeners the host game registered. All state lives on the one instance.
 * mainActivity, set by loginInit, payInit or bindService, supplies the Context for stored-user
 * access, the channel lookup and later activity launches, so one of those calls must come first.
 * Payment branches on a status code to a PayTask thread, a gateway prepay AsyncTask or a direct
 * listener call. Login and logout show or hide a bound floating-view service by posting messages
 * to a Handler.
 */
package com.peltatix.sdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.peltatix.sdk.activity.H5WebActivity;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.activity.MessageActivity;
import com.peltatix.sdk.activity.PayActivity;
import com.peltatix.sdk.activity.WXLoginActivity;
import com.peltatix.sdk.listener.MenleLoginListener;
import com.peltatix.sdk.listener.MenleLogoutListener;
import com.peltatix.sdk.listener.MenlePayListener;
import com.peltatix.sdk.listener.MenleSwitchUserListerner;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.PayResult;
import com.peltatix.sdk.model.SdkResponse;
import com.peltatix.sdk.model.ShareSharedPreferencesHelper;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.model.WXUserInfo;
import com.peltatix.sdk.service.FloatViewService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;
import com.vise.log.ViseLog;
import com.vise.log.inner.DefaultTree;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;

public class PeltatixSdk {
    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PeltatixSdk instance;
    private static final String TAG = "PeltatixSdk";
    public static final String Version = "20180205";
    public WebView loginActivityWebview;
    public Activity webActivity;
    private WebView payActivityWebview;
    /**
     * payInit resets this to 100000 and mHandler sets it to 0 or -1. A cancelled Alipay result
     * (6001) leaves it at 100000.
     */
    public int payStatus = 100000;
    private MenlePayListener menlePayListener;
    private MenleLoginListener menleLoginListener;
    private MenleLogoutListener menleLogoutListener;
    public String gameId = "";
    /**
     * Gates the SHOWFLOATVIEW and HIDEFLOATVIEW messages posted by loginCallback and logout. It
     * does not stop the service itself.
     */
    public boolean isShowFloatview = true;
    private MenleSwitchUserListerner menleSwitchUserListerner;
    public ShareSharedPreferencesHelper spHelper;
    /**
     * Source of the Context for stored-user, channel and activity-launch calls. unbindService sets
     * it to null, so it must be set again before those calls run.
     */
    private Activity mainActivity;
    public Activity weixinActivity = null;
    public static final int SHOWFLOATVIEW = 1;
    public static final int HIDEFLOATVIEW = 2;
    /**
     * Order body that payCallback stores for status 2. getweiXinParams returns it as the gateway
     * request entity.
     */
    public String weiXinOrder = "";
    public String weixinAppid = "";
    public String weixinSecret = "";
    /**
     * 0 after weixinLogin and 1 after weixinBind. weixinCallback copies it into the is_bind field.
     */
    public int isweixinBind = 0;
    /**
     * Filled by weixinCallback with a JS object literal and cleared by every loginCallback, so a
     * weixin result never outlives one login round.
     */
    public String weixincallbackJsStr = "";

    private PeltatixSdk() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static PeltatixSdk getInstance() {
        if (instance == null) {
            synchronized (PeltatixSdk.class) {
                if (instance == null) {
                    instance = new PeltatixSdk();
                }
            }
        }
        return instance;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return this.gameId;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    /**
     * The listener given here is the one switchUser notifies.
     */
    public void setIsShowFloatview(boolean showFloatview, MenleSwitchUserListerner listener) {
        this.isShowFloatview = showFloatview;
        menleSwitchUserListerner = listener;
    }

    /**
     * Both fields are assigned before the intent is built because getChannelId and getLoginUser
     * read mainActivity, and loginCallback later reads menleLoginListener.
     */
    public void loginInit(Activity activity, MenleLoginListener listener) {
        this.mainActivity = activity;
        menleLoginListener = listener;
        Intent itLoginWeb = new Intent(activity, LoginActivity.class);
        String cid = getChannelId();
        String game_id = getGameId();
        User user = getLoginUser();
        itLoginWeb.putExtra("cid", cid);
        itLoginWeb.putExtra("game_id", game_id);
        Bundle bd = new Bundle();
        bd.putSerializable("user", user);
        itLoginWeb.putExtras(bd);
        activity.startActivity(itLoginWeb);
    }

    /**
     * 退出
     */
    public void logout(final Activity activity, final MenleLogoutListener listener) {
        // The user is read before clearUser runs so the server still receives who is logging out.
        User user = getLoginUser();
        // Local user data is cleared before the request completes, so the user is gone even when
        // the server call fails.
        getInstance().clearUser();
        Gson gson = new Gson();
        OkHttpUtils.post()
                .url("http://passport.sdkportal.example/index.php?m=login&a=logout")
                .addParams("user", gson.toJson(user))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getInstance().logoutCallback(activity, -1, "退出失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        final SdkResponse sdkresponse;
                        try {
                            sdkresponse = gson.fromJson(response, SdkResponse.class);
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON takes the onError path, so the listener gets -1 and
                            // "退出失败".
                            onError(null, e, id);
                            return;
                        }
                        System.out.println(response);
                        if (sdkresponse == null) {
                            // Gson returns null for an empty body, and that case is reported as a
                            // failure too.
                            onError(null, null, id);
                            return;
                        }
                        // On success the float view is hidden (if enabled) and the server's own
                        // status and message go to the logout listener.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getInstance().isShowFloatview) {
                                    Message viewMsg = new Message();
                                    viewMsg.what = HIDEFLOATVIEW;
                                    getInstance().handler.sendMessage(viewMsg);
                                }
                                getInstance().logoutCallback(activity, sdkresponse.getStatus(), sdkresponse.getMsg());
                            }
                        });
                    }
                });
        // Assigned after the request is queued. logoutCallback reads this field only when the
        // response or error arrives.
        menleLogoutListener = listener;
    }

    /**
     * Fire-and-forget upload of a caller-built string. The outcome is only printed and nothing is
     * reported back.
     */
    public void collectUserGameInfo(final String userGameInfo) {

        OkHttpUtils.post()
                .url("http://passport.sdkportal.example/index.php?m=user&a=game_info")
                .addParams("userGameInfo", userGameInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("userinfo fail");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("userinfo success");
                    }
                });
    }

    /**
     * Depends on logout having stored menleLogoutListener first.
     */
    public void logoutCallback(Activity activity, int status, String msg) {
        menleLogoutListener.callback(status, msg);
    }

    /**
     * 登录回调函数
     */
    public void loginCallback(Activity activity, int status, String msg, User user) {
        // The login activity is finished first, whatever the status.
        activity.finish();
        getInstance().weixincallbackJsStr = "";
        // Only status 0 saves the user and shows the float view. The listener receives every
        // status, together with the user as passed.
        if (status == 0) {
            saveLoginUser(user);
            if (isShowFloatview) {
                Message viewMsg = new Message();
                viewMsg.what = SHOWFLOATVIEW;
                getInstance().handler.sendMessage(viewMsg);
            }
        }
        menleLoginListener.callback(status, msg, user);
    }

    ///////////////////////////////////////支付//////////////////////////////////
    public void payInit(Activity activity, User user, Goods goods, MenlePayListener listener) {
        // Reset so getPayStatus does not report the previous payment's outcome while this one is
        // pending.
        this.payStatus = 100000;
        this.mainActivity = activity;
        menlePayListener = listener;
        Intent itPayWeb = new Intent(activity, PayActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("user", user);
        bd.putSerializable("goods", goods);
        itPayWeb.putExtras(bd);
        activity.startActivity(itPayWeb);
    }

    /**
     * For 2, msg is the gateway order body and GetPrepayIdTask sends it. For 1, msg is order info
     * for PayTask. Any other status finishes the pay activity and goes straight to the listener.
     * For 1 and 2 the activity stays open so its WebView can receive the JS result.
     */
    public void payCallback(Activity activity, int status, String msg) {
        if (status == 2) {
            System.out.println(msg);
            getInstance().weiXinOrder = msg;
            new GetPrepayIdTask().execute();
        } else if (status == 1) {
            callAlipaySdk(activity, msg);
        } else {
            activity.finish();
            menlePayListener.callback(status, msg);
        }
    }

    /**
     * payV2 blocks while the pay flow runs, so it runs on a new thread. Its result map travels
     * back through mHandler.
     */
    public void callAlipaySdk(Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created by a field initializer with no Looper argument, so messages are handled on the
     * thread that first called getInstance.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // "9000" sets payStatus 0, reports 0 and calls androidSetPaySucess. "6001" reports -2
            // and calls androidSetPayCancel. Any other code sets -1 and appends the code, so
            // "4000" reports "支付失败4000". payActivityWebview must already be registered.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                getInstance().payStatus = 0;
                getInstance().menlePayListener.callback(0, "支付成功");
                getInstance().payActivityWebview.loadUrl("javascript:androidSetPaySucess()");
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    getInstance().menlePayListener.callback(-2, "取消支付");
                    getInstance().payActivityWebview.loadUrl("javascript:androidSetPayCancel()");
                } else {
                    getInstance().payStatus = -1;
                    getInstance().menlePayListener.callback(-1, "支付失败" + resultStatus);
                    getInstance().payActivityWebview.loadUrl("javascript:androidSetPayFail()");
                }

            }
        }
    };


    /**
     * Opens the fixed agreement page in MessageActivity from the given activity.
     */
    public void showUserAgreement(Activity activity, int status, String msg) {
        Intent itUserAgreement = new Intent(activity, MessageActivity.class);
        itUserAgreement.putExtra("url", "http://passport.sdkportal.example/index.php?m=login&a=user_agreement");
        activity.startActivity(itUserAgreement);
    }

    /**
     * msg is appended raw as the article id, so msg "12" loads the page with id=12.
     */
    public void showArticle(Activity activity, int status, String msg) {
        Intent it = new Intent(activity, MessageActivity.class);
        it.putExtra("url", "http://passport.sdkportal.example/index.php?m=login&a=article&id=" + msg);
        activity.startActivity(it);
    }

    /**
     * Must be called before an Alipay result arrives, because mHandler calls JS on this WebView.
     */
    public void setPayActivityWebCallback(WebView webCallback) {
        this.payActivityWebview = webCallback;
    }

    public void setLoginActivityWebCallback(WebView webCallback) {
        this.loginActivityWebview = webCallback;
    }

    /**
     * Saves the login WebView's drawing cache as a JPEG at quality 100. An empty name becomes
     * "user", giving "sdkportal.user.jpeg". The file goes in the external storage root on KitKat
     * and later, otherwise in the first external cache dir. Exceptions are printed, not thrown.
     */
    public void screenShoot(String shootName) {
        loginActivityWebview.setDrawingCacheEnabled(true);
        Bitmap bitmap = loginActivityWebview.getDrawingCache();
        if (shootName.isEmpty()) {
            shootName = "user";
        }
        String pathStr = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File path = Environment.getExternalStorageDirectory();
            pathStr = path.getPath();
        } else {
            pathStr = ContextCompat.getExternalCacheDirs(mainActivity.getApplication().getApplicationContext())[0].toString();
        }
        String filepath = pathStr + "/sdkportal." + shootName + ".jpeg";
        System.out.println("file---------->" + filepath);
        File file = new File(filepath);
        try {
            // Returns false without error if the file exists. The stream below then overwrites it.
            file.createNewFile();
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            }
            System.out.println(filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ////////////////////////////////////////////悬浮窗口/////////////////////////////////
    private FloatViewService mFloatViewService;
    /**
     * mFloatViewService holds a value only while bound. The null checks in show/hideFloatingView
     * drop requests made before the connection is up.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };

    // 显示或隐藏悬浮窗口
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SHOWFLOATVIEW and HIDEFLOATVIEW act, and any other what value is ignored.
            if (msg.what == SHOWFLOATVIEW) {
                getInstance().showFloatingView();
            } else if (msg.what == HIDEFLOATVIEW) {
                getInstance().hideFloatingView();
            }
        }
    };

    /**
     * The service is both started and bound, through the application context, so it keeps running
     * regardless of the binding and is not tied to the activity's lifetime. Failures are only
     * printed.
     */
    public void bindService(Activity activity) {
        try {
            this.mainActivity = activity;
            Intent intent = new Intent(activity, FloatViewService.class);
            activity.getApplicationContext().startService(intent);
            activity.getApplicationContext().bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

    }

    /**
     * mainActivity is cleared first. Exceptions are swallowed, such as the
     * IllegalArgumentException thrown when the connection was never bound.
     */
    public void unbindService(Activity activity) {
        try {
            this.mainActivity = null;
            activity.getApplicationContext().stopService(new Intent(activity, FloatViewService.class));
            activity.getApplication().unbindService(this.mServiceConnection);
        } catch (Exception e) {
        }
    }

    public void showFloatingView() {
        if (mFloatViewService != null)
            mFloatViewService.showFloat();
    }

    public void hideFloatingView() {
        if (mFloatViewService != null)
            mFloatViewService.hideFloat();
    }

    /**
     * Any open web activity is finished first so only one is shown. The stored user is serialized
     * to JSON, URI-encoded and put in the query with game_id, while the postStr extra stays empty.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context.
     */
    public void openUserCenter() {
        if (getInstance().webActivity != null) {
            getInstance().webActivity.finish();
        }
        Intent it = new Intent(this.mainActivity, H5WebActivity.class);
        Gson gson = new Gson();
        User user = getLoginUser();
        String postStr = "user=" + Uri.encode(gson.toJson(user));
        postStr += "&game_id=" + getInstance().getGameId();
        it.putExtra("postStr", "");
        it.putExtra("url", "http://passport.sdkportal.example/index.php?m=user&a=index&" + postStr);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * Same launch pattern as openUserCenter, for the gift page.
     */
    public void openGift() {
        if (getInstance().webActivity != null) {
            getInstance().webActivity.finish();

        }
        Intent it = new Intent(this.mainActivity, H5WebActivity.class);
        Gson gson = new Gson();
        User user = getLoginUser();
        String postStr = "user=" + Uri.encode(gson.toJson(user));
        postStr += "&game_id=" + getInstance().getGameId();
        it.putExtra("postStr", "");
        it.putExtra("url", "http://passport.sdkportal.example/index.php?m=gift&a=index&" + postStr);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * Same launch pattern as openUserCenter, for the chat page.
     */
    public void openChat() {
        if (getInstance().webActivity != null) {
            getInstance().webActivity.finish();

        }
        Intent it = new Intent(this.mainActivity, H5WebActivity.class);
        Gson gson = new Gson();
        User user = getLoginUser();
        String postStr = "user=" + Uri.encode(gson.toJson(user));
        postStr += "&game_id=" + getInstance().getGameId();
        it.putExtra("postStr", "");
        it.putExtra("url", "http://passport.sdkportal.example/index.php?m=user&a=chat&" + postStr);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * webActivity must have been registered through setH5webActivity.
     */
    public void closeWin() {
        getInstance().webActivity.finish();
    }

    /**
     * Closes the web page, then tells the listener from setIsShowFloatview with status 0.
     */
    public void switchUser() {
        getInstance().webActivity.finish();
        menleSwitchUserListerner.callback(0, "switch_user");
    }

    public void setH5webActivity(Activity webActivity) {
        this.webActivity = webActivity;
    }

    /**
     * Each call builds a fresh helper on mainActivity's application context, so mainActivity must
     * be set. The same holds for saveLoginUser and clearUser.
     */
    public User getLoginUser() {
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        return spHelper.getUser();
    }

    public void saveLoginUser(User user) {
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        spHelper.saveUser(user);

    }

    public void clearUser() {
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        spHelper.clearUser();
    }

    public String getChannelId() {
        return MCPTool.getChannelId(this.mainActivity.getApplicationContext(), null, "0_0_0_0_0_0");
    }

    /**
     * onPreExecute shows a progress dialog on mainActivity. doInBackground posts weiXinOrder to
     * the gateway and parses the XML reply into a map. onPostExecute dismisses the dialog and,
     * when status is "0", starts PayPlugin's app pay with the returned token_id.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        private String accessToken;

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        public GetPrepayIdTask() {

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(getInstance().mainActivity, "调用", "执行");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null result means either no reply bytes or an XML parse failure.
            if (result == null) {
                // 支付失败
                Toast.makeText(getInstance().mainActivity, "支付失败", Toast.LENGTH_LONG).show();
            } else {
                // 下单返回的状态码
                if (result.get("status").equalsIgnoreCase("0")) {
                    Toast.makeText(getInstance().mainActivity, "下单成功", Toast.LENGTH_LONG).show();
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(result.get("token_id"));
                    // The token comes from the gateway reply and the app id from the last
                    // weixinLogin or weixinBind call.
                    msg.setTradeType(MainApplication.WX_APP_TYPE);
                    msg.setAppId(getInstance().weixinAppid);
                    PayPlugin.unifiedAppPay(getInstance().mainActivity, msg);
                } else {
                    Toast.makeText(getInstance().mainActivity, "下单失败", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = "https://pay.swiftpass.cn/pay/gateway";
            String entity = getweiXinParams();
            Map<String, String> result = null;
            Log.d(TAG, "doInBackground, url = " + url);
            Log.d(TAG, "doInBackground, entity = " + entity);
            // 向支付网关下单
            byte[] buf = Util.httpPost(url, entity);
            // A null or empty reply skips parsing, so the task returns null.
            if (buf != null && buf.length != 0) {
                String content = new String(buf);
                Log.d(TAG, "doInBackground, content = " + content);
                // 解析返回的xml结果
                try {
                    result = XmlUtils.parse(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    private String getweiXinParams() {
        return getInstance().weiXinOrder;
    }

    /**
     * SignUtils.buildPayParams writes the params into buf, "&key=" plus the key is appended, and
     * the string's MD5 is returned as upper-case hex. The capacity of (size+1)*10 is only an
     * initial guess.
     */
    public String createSign(String signKey, Map<String, String> params) {
        StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
        SignUtils.buildPayParams(buf, params, false);
        buf.append("&key=").append(signKey);
        String preStr = buf.toString();
        String sign;
        try {
            sign = MD5.md5s(preStr).toUpperCase();
        } catch (Exception e) {
            sign = MD5.md5s(preStr).toUpperCase();
        }
        return sign;
    }

    /**
     * The trailing "ddd" is the day of month padded to three digits, so day 5 prints 005 and the
     * timestamp is 17 characters long.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssddd");
    private String genOutTradNo() {
        // Math.random()*26 lies in [0,26), and adding 97 yields 'a' to 'z'. For example, 0.5 gives
        // 13+97=110, which is 'n'. The result is 19 characters.
        char letter1 = (char) (Math.random() * 26 + 97);
        char letter2 = (char) (Math.random() * 26 + 97);
        return dateFormat.format(new Date()) + String.valueOf(letter1) + String.valueOf(letter2);
    }


    ////////////////////////////////////////////////////////微信登录接口////////////////////////////////////////
    /**
     * 启动微信登录
     */
    public void weixinloginInit(Activity activity) {
        WXLoginActivity.actionStart(activity);
    }

    /**
     * Stores the credentials and marks a login (is_bind 0). A WXLoginActivity is started only when
     * none is registered, which avoids stacking a second one.
     */
    public void weixinLogin(String weixinAppid, String weixinSecret) {
        getInstance().weixinAppid = weixinAppid;
        getInstance().weixinSecret = weixinSecret;
        getInstance().isweixinBind = 0;
        if (getInstance().webActivity != null) {
        }
        if (getInstance().weixinActivity == null) {
            Log.d("weixin_log", "call js weixinLogin");
            Intent it = new Intent(this.mainActivity, WXLoginActivity.class);
            it.putExtra("postStr", "");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.getApplicationContext().startActivity(it);
        }
    }

    /**
     * Same as weixinLogin, but marks a bind (is_bind 1) and always starts the activity.
     */
    public void weixinBind(String weixinAppid, String weixinSecret) {
        getInstance().weixinAppid = weixinAppid;
        getInstance().weixinSecret = weixinSecret;
        getInstance().isweixinBind = 1;
        Intent it = new Intent(this.mainActivity, WXLoginActivity.class);
        it.putExtra("postStr", "");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }


    /**
     * Parses the user info and builds a JS object literal. String fields go through jsEscape, sex
     * is inserted unquoted, and is_bind comes from isweixinBind. The literal is stored in
     * weixincallbackJsStr, then a still-running weixin activity is finished and its reference
     * cleared. If the activity is already finishing, the reference stays.
     */
    public void weixinCallback(String userinfo) {
        Log.d(TAG, "weixin_login_activity callback");
        WXUserInfo wxResponse = JSON.parseObject(userinfo, WXUserInfo.class);//解析
        Log.d(TAG, "weixin_login_activity:" + wxResponse.getOpenid());
        String weixincallbackJsStr = "{openid:'" + jsEscape(wxResponse.getOpenid()) + "',nickname:'" + jsEscape(wxResponse.getNickname()) + "',sex:" + wxResponse.getSex() + ",province:'" + jsEscape(wxResponse.getProvince()) + "',city:'" + jsEscape(wxResponse.getCity()) + "',country:'" + jsEscape(wxResponse.getCountry()) +
                "',headimgurl:'" + jsEscape(wxResponse.getHeadimgurl()) + "','is_bind':" + getInstance().isweixinBind + "}";
        Log.d(TAG, "callbackJsStr:" + weixincallbackJsStr);
        getInstance().weixincallbackJsStr = weixincallbackJsStr;
        if (getInstance().weixinActivity != null) {
            if (!getInstance().weixinActivity.isFinishing()) {
                try {
                    getInstance().weixinActivity.finish();
                    getInstance().weixinActivity = null;
                } catch (Exception e) {
                    ViseLog.d("weixin activity finish carsh");
                }
            }
        }
    }

    public void setweixinActivity(Activity weixinActivity) {
        this.weixinActivity = weixinActivity;
    }

    private static String jsEscape(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) && c != '\u2028' && c != '\u2029') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * is_debug decides whether anything is output. The level is VERBOSE with bordered,
     * time-and-thread tags, and DefaultTree is planted to receive the logs.
     */
    public void initLogs(boolean is_debug) {
        ViseLog.getLogConfig()
                .configAllowLog(is_debug)//是否输出日志
                .configShowBorders(true)//是否排版边框
                .configTagPrefix("ViseLog")//设置标签前缀
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")//日志标签格式
                .configLevel(Log.VERBOSE)//设置日志等级
        ;
        ViseLog.plant(new DefaultTree());
    }

}
