package com.peltatix.sdk.model;

/**
 * WeChat app id and secret, as the login page sends them.
 */
public class ApiConfig {
    public String app_id;
    public String app_secret;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }
}
