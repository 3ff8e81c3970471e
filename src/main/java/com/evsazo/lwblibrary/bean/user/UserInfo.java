/*
 * Holds the signed-in user's data in public fields; toString gives its fastjson JSON text, the
 * same form UserInfoCache stores.
 */
package com.evsazo.lwblibrary.bean.user;

import com.alibaba.fastjson.JSON;

/**
 * 登录用户信息
 */
public class UserInfo {

    public int userId;
    public String token;
    public String nickname;
    public int totalScore;
    public double subsidyAmountCount;
    public double useSubsidyAmount;
    public double money;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
