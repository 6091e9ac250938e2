/*
 * Robolectric tests of the login flow: the page the login activity posts to, what each JavaScript
 * bridge call on it does, the channel taken from the APK's zip comment, and WeChat login from
 * start to failure. The game's callbacks are compared as "status msg" strings in heard, and each
 * page is inspected through its recording WebView.
 */
package com.peltatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.gson.Gson;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.activity.MessageActivity;
import com.peltatix.sdk.activity.WXLoginActivity;
import com.peltatix.sdk.js.LoginWebAppInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipOutputStream;

public class LoginTest extends SdkTestCase {

    private LoginActivity openLogin() {
        sdk.setGameId("g1");
        sdk.loginInit(game, this);
        return started(LoginActivity.class);
    }

    private LoginWebAppInterface bridge(LoginActivity login) {
        return (LoginWebAppInterface) shadowOf(login.webView).getJavascriptInterface("SdkLoginJS");
    }

    @Test
    public void loginSucessSavesTheUserAndTellsTheGame() {
        LoginActivity login = openLogin();
        RecordingWebView page = page(login.webView);
        // With no channel comment in the APK the cid is 0_0_0_0_0_0, and the stored user goes in
        // the POST body as a user field rather than in the url.
        assertTrue(page.postedUrl, page.postedUrl.startsWith("http://passport.gamesdk.example/index.php?m=login&a=index&cid=0_0_0_0_0_0&game_id=g1&"));
        assertTrue(page.postedData, Uri.decode(page.postedData).startsWith("user={"));

        // The percent sign and plus in the username check that the user survives encoding both
        // ways.
        bridge(login).loginSucess("{\"user_id\":\"7\",\"username\":\"a%b+c\",\"access_token\":\"t7\",\"expire_at\":99}");

        assertEquals(Arrays.asList("0 登录成功"), heard);
        assertTrue(login.isFinishing());
        assertEquals("t7", sdk.getLoginUser().getAccess_token());
        assertEquals(99, sdk.getLoginUser().getExpire_at());
        // the next login page gets the stored user whole, as a form field
        String posted = page(openLogin().webView).postedData;
        assertEquals(new Gson().toJson(sdk.getLoginUser()), new Uri.Builder().encodedQuery(posted).build().getQueryParameter("user"));
    }

    @Test
    public void pageFailuresReachTheGameAndBackAsksThePageToClose() {
        LoginActivity login = openLogin();
        login.onBackPressed();
        // Back does not close the activity: it asks the page to close through the page's own
        // script.
        assertEquals("javascript:androidCloseWin()", page(login.webView).getLastLoadedUrl());

        bridge(login).loginFail("x");
        bridge(login).loginCancel("x");
        bridge(login).closeWin();

        // Fail, cancel and close give -1, -2 and -3, and none of them stores a user.
        assertEquals(Arrays.asList("-1 登录失败", "-2 取消登录", "-3 取消登录"), heard);
        assertEquals("", sdk.getLoginUser().getUser_id());
    }

    @Test
    public void channelIsTheApkComment() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // A zip holding only a comment is enough, since the channel reader opens the file as a
            // zip and reads only its comment.
            zip.setComment("c_42");
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        assertTrue(page(openLogin().webView).postedUrl.contains("&cid=c_42&"));
    }

    @Test
    public void pageHelpers() throws Exception {
        LoginActivity login = openLogin();
        // The agreement and articles open in MessageActivity; an article's id is appended to its
        // url.
        bridge(login).showUserAgreement();
        assertEquals("http://passport.sdkportal.example/index.php?m=login&a=user_agreement",
                page(started(MessageActivity.class).webView).getLastLoadedUrl());
        bridge(login).showArticle("12");
        assertEquals("http://passport.sdkportal.example/index.php?m=login&a=article&id=12",
                page(started(MessageActivity.class).webView).getLastLoadedUrl());

        bridge(login).showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        bridge(login).copyText("GIFT-1");
        ClipboardManager cm = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1", cm.getText().toString());

        // Robolectric lays no WebView out: give it the size that a screen would
        login.webView.setRight(320);
        login.webView.setBottom(480);
        // screenShoot saves to external storage as sdkportal.<name>.jpeg; a JPEG file starts with
        // the bytes FF D8.
        bridge(login).screenShoot("shot");
        byte[] jpeg = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "sdkportal.shot.jpeg").toPath());
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }

    @Test
    public void weixinUserReachesTheLoginPage() throws Exception {
        sdk.loginInit(game, this);
        // A controller, rather than started, keeps hold of the activity so the test can pause and
        // resume it.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        LoginActivity login = controller.get();
        // The page's config sets the SDK's WeChat app id and starts WXLoginActivity.
        bridge(login).weixinLogin("{\"app_id\":\"wxA\",\"app_secret\":\"sA\"}");
        assertEquals("wxA", sdk.weixinAppid);
        started(WXLoginActivity.class);

        sdk.weixinCallback("{\"openid\":\"o1\",\"nickname\":\"小明\",\"sex\":1,\"city\":\"Hangzhou\"}");
        // The user info reaches the page on resume, as a javascript: url that calls
        // androidWeixinCallback with an object literal.
        controller.pause().resume();

        String js = page(login.webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:androidWeixinCallback({openid:'o1',nickname:'小明',sex:1,"));
    }

    @Test
    public void weixinRefusalOrFailedRequestLetsThePageTryAgain() throws Exception {
        LoginActivity login = openLogin();
        bridge(login).weixinBind("{\"app_id\":\"wxA\",\"app_secret\":\"sA\"}");
        // WeChat isn't installed here, so it refuses the request
        final WXLoginActivity wx = started(WXLoginActivity.class);
        // WeChat's refusal ends the login at once and clears the SDK's hold on the activity.
        assertTrue(wx.isFinishing());
        assertNull(sdk.weixinActivity);

        // WeChat's answer with a code, while WeChat's API can't be reached
        sdk.setweixinActivity(wx);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c1";
        wx.onResp(resp);
        // The token request fails on the network and onError clears weixinActivity; idleUntil runs
        // the loopers until then, and no script for the page is ever set.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sdk.weixinActivity == null;
            }
        });
        assertEquals("", sdk.weixincallbackJsStr);

        // After a failure, both the page's weixinLogin and the SDK's weixinloginInit start a new
        // WeChat login.
        bridge(login).weixinLogin("{\"app_id\":\"wxA\",\"app_secret\":\"sA\"}");
        started(WXLoginActivity.class);
        sdk.weixinloginInit(game);
        started(WXLoginActivity.class);
    }
}
