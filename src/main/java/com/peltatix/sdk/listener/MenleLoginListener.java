package com.peltatix.sdk.listener;

import com.peltatix.sdk.model.User;

/**
 * 登录结果: 0 成功, -1 失败, -2 取消, -3 关闭
 */
public interface MenleLoginListener {
    void callback(int status, String msg, User user);
}
