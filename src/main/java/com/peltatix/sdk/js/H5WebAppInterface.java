/*
 * Gives the user-centre page two JavaScript calls, closeWin and switchUser, each passed straight
 * to the PeltatixSdk singleton.
 */
package com.peltatix.sdk.js;

import android.webkit.JavascriptInterface;

import com.peltatix.sdk.tools.PeltatixSdk;

/**
 * The user centre pages' bridge (H5WebActivity).
 */
public class H5WebAppInterface {

    @JavascriptInterface
    public void closeWin() {
        PeltatixSdk.getInstance().closeWin();
    }

    @JavascriptInterface
    public void switchUser() {
        PeltatixSdk.getInstance().switchUser();
    }
}
