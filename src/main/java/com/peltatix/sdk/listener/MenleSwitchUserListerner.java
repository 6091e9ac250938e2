/*
 * The game's callback for a user-centre account switch: a status and a message.
 */
package com.peltatix.sdk.listener;

/**
 * 用户中心切换账号
 */
public interface MenleSwitchUserListerner {
    void callback(int status, String msg);
}
