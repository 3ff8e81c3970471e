/*
 * Intent action strings for broadcasts that carry WeChat login and payment results.
 */
package com.evsazo.lwblibrary.wxapi;

/**
 * 微信登录、支付结果广播
 */
public class WXManager {

    public static final String loginAction = "com.evsazo.lwblibrary.wxapi.LOGIN";

    public static final String payAction = "com.evsazo.lwblibrary.wxapi.PAY_RESULT";
}
