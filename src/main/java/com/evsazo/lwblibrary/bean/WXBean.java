/*
 * Plain public fields; UserInfoCache.saveWXLoginData stores it as JSON.
 */
package com.evsazo.lwblibrary.bean;

/**
 * 微信用户信息
 */
public class WXBean {

    public String openid;
    public String unionid;
    public String nickname;
    public String headimgurl;
}
