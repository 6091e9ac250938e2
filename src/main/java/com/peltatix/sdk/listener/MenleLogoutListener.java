package com.peltatix.sdk.listener;

/**
 * 退出结果: 服务器的 status 和 msg, -1 退出失败
 */
public interface MenleLogoutListener {
    void callback(int status, String msg);
}
