package com.caltavex.guobao

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.network.ResultCallback

/**
 * 服务器时间：记下与本机时钟的差
 */
class SystemTimeCallback : ResultCallback {

    override fun onSuccess(dataObj: JSONObject) {
        offset = dataObj.getLongValue("time") - System.currentTimeMillis()
    }

    override fun onFailure(error: String?) {
    }

    companion object {
        /** Server time minus this device's time, in ms. */
        var offset = 0L
    }
}
