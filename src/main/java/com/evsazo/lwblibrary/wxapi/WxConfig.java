/*
 * WeChat app id, and the IWXAPI instance that every WxShareUtil request goes through.
 */
package com.evsazo.lwblibrary.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信配置
 */
public class WxConfig {

    public static final String APP_ID = "wx0000000000000000";

    public static IWXAPI api;
}
