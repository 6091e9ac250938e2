package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Stand-in for the okhttputils library (no registry serves it): builds a request, sends it with
 * OkHttp and calls back on the main thread. Only what the SDK calls.
 */
public class OkHttpUtils {
    public static RequestCall.Builder post() {
        return new RequestCall.Builder("POST");
    }

    public static RequestCall.Builder get() {
        return new RequestCall.Builder("GET");
    }
}
