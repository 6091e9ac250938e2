/*
 * Holds a WeChat user's profile under the same names as the userinfo JSON keys, as public fields
 * with getters.
 */
package com.peltatix.sdk.model;

/**
 * The user's info from WeChat's sns/userinfo.
 */
public class WXUserInfo {
    public String openid;
    public String nickname;
    /**
     * An int: LoginTest's WeChat reply gives sex as the number 1.
     */
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
