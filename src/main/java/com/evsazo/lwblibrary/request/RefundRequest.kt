/*
 * Sends a refund application as a JSON post and reduces the reply to a code for the caller: 1 when
 * the server call succeeds and 0 when it fails.
 */
package com.evsazo.lwblibrary.request

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils

/**
 * 申请退款
 */
class RefundRequest {

    /** code 1: 已申请；0: 失败 */
    fun interface RefundCallback {
        fun onResult(code: Int)
    }

    companion object {
        fun applyRefund(activity: Activity, id: String, reason: String, callback: RefundCallback) {
            val params = JSONObject()
            params["id"] = id
            params["reason"] = reason
            HttpClient.getInstance(activity).postJson(ApiUrls.returnGoodsCreateAppUrl, params, object : ResultCallback {
                override fun onSuccess(result: JSONObject) {
                    callback.onResult(1)
                }

                // The server message is shown as a toast before the caller gets 0, so callers need
                // not show it again.
                override fun onFailure(msg: String) {
                    TCToastUtils.showToast(activity, msg)
                    callback.onResult(0)
                }
            })
        }
    }
}
