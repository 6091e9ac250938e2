package com.peltatix.sdk.listener;

/**
 * 支付结果: 0 成功, -1 失败, -2 取消或关闭
 */
public interface MenlePayListener {
    void callback(int status, String msg);
}
