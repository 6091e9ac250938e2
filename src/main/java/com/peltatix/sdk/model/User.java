/*
 * Carries one logged-in account: id, user name, nickname, an int expiry, an access token and an
 * int weixin flag, with getters, setters and a toString. ShareSharedPreferencesHelper saves and
 * restores each of these six fields under its own key, so a new field needs keys there as well.
 * Serializable lets the whole object be passed along at once.
 */
package com.peltatix.sdk.model;

import java.io.Serializable;

public class User implements Serializable {
    public String user_id;
    public String username;
    public String nickname;
    /**
     * Stored with putInt and read back with a default of 0.
     */
    public int expire_at;
    public String access_token;
    public int is_weixin_user;

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so an empty user_id prints as user_id='' and a null
        // one as user_id='null'.
        return "User{" +
                "user_id='" + user_id + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", expire_at=" + expire_at +
                ", access_token='" + access_token + '\'' +
                ", is_weixin_user=" + is_weixin_user +
                '}';
    }

    public User() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getIs_weixin_user() {
        return is_weixin_user;
    }

    public void setIs_weixin_user(int is_weixin_user) {
        this.is_weixin_user = is_weixin_user;
    }


    /**
     * Leaves is_weixin_user at 0, the same value getUser gives when that key is absent; its
     * argument order differs from the six-argument constructor below.
     */
    public User(String access_token, int expire_at, String nickname, String user_id, String username) {
        this.access_token = access_token;
        this.expire_at = expire_at;
        this.nickname = nickname;
        this.user_id = user_id;
        this.username = username;
    }

    public User(String user_id, String username, String nickname, int expire_at, String access_token, int is_weixin_user) {
        this.user_id = user_id;
        this.username = username;
        this.nickname = nickname;
        this.expire_at = expire_at;
        this.access_token = access_token;
        this.is_weixin_user = is_weixin_user;
    }
}
