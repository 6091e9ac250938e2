/*
 * Robolectric tests of the pay flow: the url the pay page opens with, each SdkPayJS bridge call,
 * Alipay and WeChat payments, the back button, and the order signature. Results are compared as
 * the "status msg" strings collected in heard, and asynchronous work is awaited either by a count
 * of callbacks or by polling.
 */
package com.peltatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.peltatix.sdk.activity.PayActivity;
import com.peltatix.sdk.js.PayWebAppInterface;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class PayTest extends SdkTestCase {

    private PayActivity openPay() {
        // The user and goods built here are what the pay page's url has to carry as JSON.
        User user = new User("u1", "amy", "Amy", 99, "t1", 0);
        sdk.payInit(game, user, new Goods("order-1", "g1", "s1", "6.00"), this);
        return started(PayActivity.class);
    }

    private PayWebAppInterface bridge(PayActivity pay) {
        return (PayWebAppInterface) shadowOf(pay.webView).getJavascriptInterface("SdkPayJS");
    }

    @Test
    public void pagePaidReachesTheGame() {
        PayActivity pay = openPay();
        String url = Uri.decode(page(pay.webView).getLastLoadedUrl());
        assertTrue(url, url.startsWith("http://pay.gamesdk.example/index.php?m=pay&a=index&user={\"user_id\":\"u1\""));
        assertTrue(url, url.contains("&goods={\"money\":\"6.00\",\"cp_out_trade_no\":\"order-1\""));

        // Success reports 0 and finishes the pay activity.
        bridge(pay).paySucess("");

        assertEquals(Arrays.asList("0 支付成功"), heard);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payPageGetsUserAndGoodsWholeWhateverTheirText() {
        // A hash, a percent sign, a plus and a cp ext full of ampersands: each must come back
        // unchanged from the url's query.
        User user = new User("u1", "a#b", "100%+", 99, "t1", 0);
        Goods goods = new Goods("order-1", "g1", "s1", "6.00");
        goods.setCpExt("x=1&y=2#z");
        sdk.payInit(game, user, goods, this);
        Uri url = Uri.parse(page(started(PayActivity.class).webView).getLastLoadedUrl());
        assertEquals(new Gson().toJson(user), url.getQueryParameter("user"));
        assertEquals(new Gson().toJson(goods), url.getQueryParameter("goods"));
        assertEquals("20180205", url.getQueryParameter("version"));
    }

    @Test
    public void pageFailedOrClosedReachesTheGame() {
        bridge(openPay()).payFail("");
        bridge(openPay()).closeWin();
        assertEquals(Arrays.asList("-1 支付失败", "-2 关闭支付"), heard);
    }

    @Test
    public void alipayResultsReachTheGameAndThePage() throws Exception {
        PayActivity pay = openPay();
        // PayTask.answer fixes the resultStatus of the next Alipay call.
        PayTask.answer("9000");
        bridge(pay).alipay("alipay-order");
        awaitHeard(1);
        // 9000 counts as paid: the page is told through androidSetPaySucess, and payStatus becomes
        // 0.
        assertEquals("javascript:androidSetPaySucess()", page(pay.webView).getLastLoadedUrl());
        assertEquals(0, sdk.getPayStatus());

        PayTask.answer("6001");
        bridge(pay).alipay("alipay-order");
        awaitHeard(2);
        // 6001 is reported as a cancel, -2.
        assertEquals("javascript:androidSetPayCancel()", page(pay.webView).getLastLoadedUrl());

        PayTask.answer("4000");
        bridge(pay).alipay("alipay-order");
        awaitHeard(3);
        // 4000 is a failure, and its message ends with the status text.
        assertEquals("javascript:androidSetPayFail()", page(pay.webView).getLastLoadedUrl());
        assertEquals(Arrays.asList("0 支付成功", "-2 取消支付", "-1 支付失败4000"), heard);
        assertEquals(-1, sdk.getPayStatus());
    }

    private static void awaitToast() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void weixinOrderGoesToTheGatewayAndPayPlugin() throws Exception {
        PayActivity pay = openPay();
        // A WeChat order is placed with the gateway, shown by a toast, and then handed to the pay
        // plugin, which logs the token it got.
        bridge(pay).weixinPay("<xml><out_trade_no>order-1</out_trade_no></xml>");
        awaitToast();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // the gateway stand-in's token is the order's MD5
        assertEquals("unifiedAppPay: token_id=f2b3a948bb87ed013d614d68823d5a71 nothing paid",
                ShadowLog.getLogsForTag("PayPlugin").get(0).msg);

        // Clearing toasts makes awaitToast wait for the new one.
        ShadowToast.reset();
        // An empty order ends in the 支付失败 toast.
        bridge(pay).weixinPay("");
        awaitToast();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesBackInThePageElseReportsThePayStatus() {
        PayActivity pay = openPay();
        // While the page has history, back goes back in it and reports nothing.
        shadowOf(pay.webView).setCanGoBack(true);
        pay.onBackPressed();
        assertEquals(1, shadowOf(pay.webView).getGoBackInvocations());
        assertEquals(0, heard.size());

        // Without history, back reports by payStatus: its starting value gives -2, then 0 gives
        // success and -1 gives failure.
        shadowOf(pay.webView).setCanGoBack(false);
        pay.onBackPressed();
        sdk.payStatus = 0;
        pay.onBackPressed();
        sdk.payStatus = -1;
        pay.onBackPressed();
        assertEquals(Arrays.asList("-2 关闭支付", "0 支付成功", "-1 支付失败"), heard);
    }

    @Test
    public void createSignIsTheUpperCaseMd5OfTheSortedParamsAndKey() {
        Map<String, String> params = new HashMap<>();
        // b is inserted first, so the sign must not depend on the map's order.
        params.put("b", "2");
        params.put("a", "1");
        // md5("a=1&b=2&key=k")
        assertEquals("F8F06AFA2E241A36469B9DAC959B3474", sdk.createSign("k", params));
    }
}
