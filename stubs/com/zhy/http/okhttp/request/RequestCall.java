/*
 * Builder gathers a method, url and params, and build turns them into an OkHttp Request. execute
 * sends it on OkHttp's threads and posts the outcome to the main looper. There the StringCallback
 * gets onResponse with the body text for a 2xx answer, or onError for a network failure or any
 * other status code.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' request builder and call: a form POST of the params, or a GET of the
 * url; the answer's text reaches the callback on the main thread.
 */
public class RequestCall {
    /**
     * One client serves every call, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public static class Builder {
        private final String method;
        private String url;
        /**
         * Insertion order is kept, so form fields go out in addParams order; a repeated key keeps
         * its place and takes the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder(String method) {
            this.method = method;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder request = new Request.Builder();
            if (method.equals("POST")) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                request.url(url).post(form.build());
            } else {
                // A GET sends only the url; params added to it are not sent.
                request.url(url);
            }
            return new RequestCall(request.build());
        }
    }

    public void execute(final StringCallback callback) {
        // The Handler is bound to the main looper, so callbacks run on the main thread whatever
        // thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches onError like a lost
                    // connection; a 500, for example, gives "request failed, response's code is:
                    // 500".
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    // The body is read in full here, before finally closes the response; only the
                    // text crosses to the main thread.
                    final String text = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (IOException e) {
                    // This reuses this callback's onFailure, which posts onError; nothing is
                    // retried.
                    onFailure(call, e);
                } finally {
                    // The response is closed on every path, including after an error.
                    response.close();
                }
            }
        });
    }
}
