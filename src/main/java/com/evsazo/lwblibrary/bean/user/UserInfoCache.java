/*
 * Stores the user, the WeChat authorization and profile, and a follow count in one private shared
 * preferences file. The user is stored as JSON and parsed again on each read, so getToken,
 * getUserId and getUserMoney each parse the whole stored record.
 */
package com.evsazo.lwblibrary.bean.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.bean.WXBean;

/**
 * 登录用户信息缓存；没有token即未登录
 */
public class UserInfoCache {

    private static final String PREFS = "user_info";
    private static final String KEY_USER = "user";
    private static final String KEY_WX_TOKEN = "wx_token";
    private static final String KEY_WX_USER = "wx_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(Context context, UserInfo userInfo) {
        prefs(context).edit().putString(KEY_USER, JSON.toJSONString(userInfo)).apply();
    }

    public static UserInfo getUserInfo(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        // With nothing saved a fresh UserInfo is returned: token null, userId 0, money 0.0.
        return json == null ? new UserInfo() : JSON.parseObject(json, UserInfo.class);
    }

    /** "" when nobody is signed in. */
    public static String getToken(Context context) {
        // HttpClient.withToken treats the empty result as signed out and sends no token header.
        String token = getUserInfo(context).token;
        return token == null ? "" : token;
    }

    public static int getUserId(Context context) {
        return getUserInfo(context).userId;
    }

    /** 微信授权结果：accessToken、openid */
    public static void saveWXUserInfo(Context context, JSONObject token) {
        // The object is stored whole; getAccessToken and getOpenId read its accessToken and openid
        // keys.
        prefs(context).edit().putString(KEY_WX_TOKEN, token.toJSONString()).apply();
    }

    public static String getAccessToken(Context context) {
        // Without a saved object the default "{}" parses to an empty object, so this and getOpenId
        // return null.
        return JSON.parseObject(prefs(context).getString(KEY_WX_TOKEN, "{}")).getString("accessToken");
    }

    public static String getOpenId(Context context) {
        return JSON.parseObject(prefs(context).getString(KEY_WX_TOKEN, "{}")).getString("openid");
    }

    public static void saveWXLoginData(Context context, WXBean bean) {
        prefs(context).edit().putString(KEY_WX_USER, JSON.toJSONString(bean)).apply();
    }

    /** 钱包余额 */
    public static double getUserMoney(Context context) {
        return getUserInfo(context).money;
    }

    /** How many users the signed-in user follows, as the app last counted. */
    public static int getFollow(Context context) {
        // Stays 0 until saveFollow has run.
        return prefs(context).getInt("follow", 0);
    }

    public static void saveFollow(Context context, int follow) {
        prefs(context).edit().putInt("follow", follow).apply();
    }
}
