package com.peltatix.sdk.js;

/**
 * The login page's WebViewClient: the same as the pay page's.
 */
public class LoginMyWebViewClient extends MyWebViewClient {
}
