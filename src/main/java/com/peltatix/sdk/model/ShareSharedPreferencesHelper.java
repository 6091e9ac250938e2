/*
 * Keeps one User in the private "api_user" preferences file: saveUser writes six keys, getUser
 * rebuilds a User from those same keys, and clearUser removes them. Every method reads mContext,
 * so the instance must come from the Context constructor.
 */
package com.peltatix.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareSharedPreferencesHelper {
    private Context mContext;

    /**
     * Leaves mContext unset, while saveUser, clearUser and getUser all call
     * mContext.getSharedPreferences.
     */
    public ShareSharedPreferencesHelper() {

    }

    public ShareSharedPreferencesHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void saveUser(User user) {
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userid", user.getUser_id());
        editor.putString("username", user.getUsername());
        editor.putString("nickname", user.getNickname());
        editor.putInt("expire_at", user.getExpire_at());
        editor.putString("access_token", user.getAccess_token());
        editor.putInt("is_weixin_user", user.getIs_weixin_user());
        // commit writes synchronously before it returns, so a getUser call straight after reads
        // the new values.
        editor.commit();
    }

    public void clearUser() {
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("userid");
        editor.remove("username");
        editor.remove("nickname");
        editor.remove("expire_at");
        editor.remove("access_token");
        editor.remove("is_weixin_user");
        // The six removed keys match the six written in saveUser; a key added there must be
        // removed here too.
        editor.commit();
    }

    public User getUser() {
        SharedPreferences sp = mContext.getSharedPreferences("api_user", Context.MODE_PRIVATE);
        User user = new User();
        // Absent keys fall back to "" for strings and 0 for ints, so after clearUser this returns
        // a User with empty fields, not null.
        user.setUser_id(sp.getString("userid", ""));
        user.setUsername(sp.getString("username", ""));
        user.setNickname(sp.getString("nickname", ""));
        user.setExpire_at(sp.getInt("expire_at", 0));
        user.setAccess_token(sp.getString("access_token", ""));
        user.setIs_weixin_user(sp.getInt("is_weixin_user", 0));
        return user;
    }
}
