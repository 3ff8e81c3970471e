/*
 * Registers the app id with WxConfig.api again on each broadcast; while api is null, the ?. call
 * does nothing.
 */
package com.caltavex.guobao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evsazo.lwblibrary.wxapi.WxConfig

/**
 * 微信刷新时重新注册应用
 */
class WxAppRefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        WxConfig.api?.registerApp(WxConfig.APP_ID)
    }
}
