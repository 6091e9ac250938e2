/*
 * Turns the pay page's JavaScript calls into status codes for PeltatixSdk.payCallback: 0 paid, -1
 * failed, -2 closed, 1 an Alipay order and 2 a WeChat order. paySucess and payFail drop the page's
 * text in favour of a fixed message, while the two order calls pass the page's text on as msg.
 */
package com.peltatix.sdk.js;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.peltatix.sdk.tools.PeltatixSdk;

public class PayWebAppInterface {
    private static final String TAG = "PayWebAppInterface";

    /**
     * The pay activity, kept both to reach its UI thread and to pass to payCallback.
     */
    Activity payActivity;

    public PayWebAppInterface(Activity activity) {
        payActivity = activity;
    }

    @JavascriptInterface
    public void paySucess(String msg) {
        payCallback(0, "支付成功");
    }

    @JavascriptInterface
    public void payFail(String msg) {
        payCallback(-1, "支付失败");
    }

    @JavascriptInterface
    public void closeWin() {
        payCallback(-2, "关闭支付");
    }

    @JavascriptInterface
    public void alipay(String orderInfo) {
        Log.d(TAG, "alipay: " + orderInfo);
        payCallback(1, orderInfo);
    }

    @JavascriptInterface
    public void weixinPay(String order) {
        Log.d(TAG, "weixinPay: " + order);
        payCallback(2, order);
    }

    // the page calls on the WebView's own thread; the SDK shows dialogs and toasts on the UI thread
    private void payCallback(final int status, final String msg) {
        payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PeltatixSdk.getInstance().payCallback(payActivity, status, msg);
            }
        });
    }
}
