/*
 * Runs WeChat's OAuth login in three asynchronous steps: onCreate sends an authorisation request
 * through the WeChat SDK, WeChat's answer comes back through handleIntent to onResp, and onResp
 * trades the code for an access token and then for the user's info at api.weixin.qq.com. The appid
 * and secret come from PeltatixSdk, and the activity registers itself there when created. Each
 * failure the code checks, from a refused request to an errcode reply, goes through finishLogin,
 * which clears that registration and closes the activity.
 */
package com.peltatix.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peltatix.sdk.tools.PeltatixSdk;
import com.peltatix.sdk.tools.ResTool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 微信登录: asks WeChat to authorise, trades the code for the user's info and hands it to
 * PeltatixSdk.weixinCallback. A game's wxapi.WXEntryActivity passes WeChat's answer on to it
 * (an intent to this activity with WeChat's extras).
 */
public class WXLoginActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXLoginActivity";
    private static final String WX_API = "https://api.weixin.qq.com/sns/";

    private IWXAPI api;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, WXLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResTool.getLayoutId(this, "activity_wx_login"));
        PeltatixSdk.getInstance().setweixinActivity(this);
        String appid = PeltatixSdk.getInstance().weixinAppid;
        api = WXAPIFactory.createWXAPI(this, appid, true);
        api.registerApp(appid);
        // handleIntent is false when the intent carries no WeChat answer, as after a plain
        // actionStart; only then is a fresh auth request sent, so an answer passed on by
        // WXEntryActivity goes straight to onResp.
        if (!api.handleIntent(getIntent(), this)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "peltatix_sdk";
            if (!api.sendReq(req)) {
                Log.d(TAG, "onCreate: weixin refused the request");
                finishLogin();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with WeChat's reply when the activity was already
        // running and receives it here instead of in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: " + resp.errCode);
        // A cancelled or denied login, or a response of another type, ends the login at once.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            PeltatixSdk sdk = PeltatixSdk.getInstance();
            // First hop: the code becomes a token JSON whose access_token and openid feed the
            // second hop, sns/userinfo, whose JSON is passed on whole as text.
            request("oauth2/access_token?appid=" + sdk.weixinAppid + "&secret=" + sdk.weixinSecret
                    + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new WXCallback() {
                @Override
                void onAnswer(JSONObject token) {
                    request("userinfo?access_token=" + token.getString("access_token") + "&openid=" + token.getString("openid"), new WXCallback() {
                        @Override
                        void onAnswer(JSONObject userinfo) {
                            PeltatixSdk.getInstance().weixinCallback(userinfo.toJSONString());
                        }
                    });
                }
            });
        } else {
            finishLogin();
        }
    }

    private void request(String path, StringCallback callback) {
        OkHttpUtils.get().url(WX_API + path).build().execute(callback);
    }

    // ends the login so that the page can try again
    private void finishLogin() {
        PeltatixSdk.getInstance().setweixinActivity(null);
        finish();
    }

    // WeChat answers an error as {"errcode":..,"errmsg":..}
    private abstract class WXCallback extends StringCallback {
        abstract void onAnswer(JSONObject json);

        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d(TAG, "onError: " + e);
            finishLogin();
        }

        @Override
        public void onResponse(String response, int id) {
            JSONObject json = JSON.parseObject(response);
            if (json.containsKey("errcode")) {
                Log.d(TAG, "onResponse: " + response);
                finishLogin();
            } else {
                onAnswer(json);
            }
        }
    }
}
