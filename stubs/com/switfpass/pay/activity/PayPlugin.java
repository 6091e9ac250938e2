package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass SDK's PayPlugin, which hands an order to WeChat's payment app: that
 * can't be had here, so it logs the order's token and pays nothing.
 */
public class PayPlugin {
    private static final String TAG = "PayPlugin";

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.d(TAG, "unifiedAppPay: token_id=" + msg.getTokenId() + " nothing paid");
    }
}
