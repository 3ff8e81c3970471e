/*
 * Wraps order calls to the server. Cancel, delete and confirm-receipt each send one form field
 * through post and pass the caller's callback straight through. submitOrder posts a JSON body and,
 * on success, opens the payment route for the new order; its only failure handling is a toast.
 */
package com.evsazo.lwblibrary.service

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils

/**
 * 订单操作：取消、删除、确认收货、下单
 */
object OrderService {

    fun cancelOrder(activity: Activity, orderNo: String, callback: ResultCallback) {
        post(activity, ApiUrls.cancelOrderUrl, "orderNo", orderNo, callback)
    }

    fun deleteOrder(activity: Activity, orderInfoId: String, callback: ResultCallback) {
        post(activity, ApiUrls.deleteOrderUrl, "orderInfoId", orderInfoId, callback)
    }

    fun confirmReceipt(activity: Activity, orderInfoId: String, callback: ResultCallback) {
        post(activity, ApiUrls.receivingGoodsUrl, "orderInfoId", orderInfoId, callback)
    }

    /** 下单，成功后打开新订单的支付页 */
    fun submitOrder(activity: Activity, params: JSONObject) {
        HttpClient.getInstance(activity).postJson(ApiUrls.createOrderUrl, params, object : ResultCallback {
            override fun onSuccess(result: JSONObject) {
                // The id is read from the reply's orderId field and passed to the payment route as
                // its orderId extra.
                ARouter.getInstance().build("/guobao/order/pay/Activity")
                    .withString("orderId", result.getString("orderId")).navigation(activity)
            }

            override fun onFailure(msg: String) {
                TCToastUtils.showToast(activity, msg)
            }
        })
    }

    /**
     * Shared by the three single-field calls: the value becomes the one form parameter under the
     * given key.
     */
    private fun post(activity: Activity, url: String, key: String, value: String, callback: ResultCallback) {
        val params = HttpParams()
        params.put(key, value)
        HttpClient.getInstance(activity).postWithParams(url, params, callback)
    }
}
