/*
 * Sends paged GET requests for goods lists through HttpClient and hands the parsed results to a
 * GoodsListCallback. Each fetch method builds its own query parameters, always with a page size of
 * 20, and picks its own endpoint. It then passes a private ResultCallback adapter that wraps the
 * caller's callback. The four adapters have identical bodies. Each one reads the response's "data"
 * array into CommendGoodsBean objects and forwards the list. The object keeps no state between
 * calls, so requests can be issued in any order and may overlap.
 */
package com.caltavex.guobao.ui.home

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.caltavex.guobao.bean.CommendGoodsBean

object HomeGoodsRepository {

    /**
     * Asks skillListUrl for one page of goods with columnId fixed at 0 and flag at 1. pageNum is
     * sent as given; MessageFragment starts it at 1. The result arrives later, through callback.
     */
    fun fetchRecommendGoods(
        activity: Activity,
        pageNum: Int,
        callback: GoodsListCallback
    ){
        // MessageFragment compares the returned count with this pageSize of 20 to decide whether
        // another page exists, so changing it here also means changing that check.
        val params = HttpParams().apply {
            put("columnId", 0)
            put("flag", 1)
            put("pageNum", pageNum)
            put("pageSize", 20)
        }
        // The activity is used only to obtain the client instance. The response goes to
        // RecommendGoodsCallback, which forwards to callback.
        HttpClient.getInstance(activity).getWithParams(
            ApiUrls.skillListUrl,
            params,
            RecommendGoodsCallback(callback)
        )
    }



    /**
     * Requests one page from activityListUrl, filtered by the activityType string. It has the same
     * page size and result handling as fetchRecommendGoods.
     */
    fun fetchGoodsByActivityType(
        activity: Activity,
        activityType: String,
        pageNum: Int,
        callback: GoodsListCallback
    ){
        val params = HttpParams().apply {
            put("activityType", activityType)
            put("pageNum", pageNum)
            put("pageSize", 20)
        }
        HttpClient.getInstance(activity).getWithParams(
            ApiUrls.activityListUrl,
            params,
            ActivityTypeGoodsCallback(callback)
        )
    }

    /**
     * Requests one page from cashScoreListUrl, filtered by columnId. Unlike
     * fetchFlaggedGoodsByColumn, it sends no flag.
     */
    fun fetchGoodsByColumn(
        activity: Activity,
        columnId: String,
        pageNum: Int,
        callback: GoodsListCallback
    ){
        val params = HttpParams().apply {
            put("columnId", columnId)
            put("pageNum", pageNum)
            put("pageSize", 20)
        }
        HttpClient.getInstance(activity).getWithParams(
            ApiUrls.cashScoreListUrl,
            params,
            ColumnGoodsCallback(callback)
        )
    }

    /**
     * Sends the same parameters as fetchGoodsByColumn plus flag 1, but to memberSaleListUrl.
     */
    fun fetchFlaggedGoodsByColumn(
        activity: Activity,
        columnId: String,
        pageNum: Int,
        callback: GoodsListCallback
    ){
        val params = HttpParams().apply {
            put("columnId", columnId)
            put("pageNum", pageNum)
            put("pageSize", 20)
            put("flag", 1)
        }
        HttpClient.getInstance(activity).getWithParams(
            ApiUrls.memberSaleListUrl,
            params,
            FlaggedColumnGoodsCallback(callback)
        )
    }

    /**
     * Adapts the library's ResultCallback to GoodsListCallback for fetchRecommendGoods. It holds
     * nothing but the caller's callback.
     */
    private class RecommendGoodsCallback(
        private val callback: GoodsListCallback
    ) : ResultCallback {

        override fun onStart() {
            callback.onFinish()
        }

        /**
         * Builds a fresh list on every response. A null response, a missing "data" key and an
         * empty array all end in onSuccess with an empty list, not in onError. For example, a
         * "data" array of 3 objects yields 3 beans in array order.
         */
        override fun onSuccess(response: JSONObject?) {
            val categorys: MutableList<CommendGoodsBean> = ArrayList()
            val dataArray = response?.getJSONArray("data")
            if (dataArray != null && dataArray.size > 0) {
                for (index in 0 until dataArray.size) {
                    // Each array element is mapped onto CommendGoodsBean with fastjson's field
                    // binding.
                    val categoryBean: CommendGoodsBean = JSON.toJavaObject(
                        dataArray.getJSONObject(index),
                        CommendGoodsBean::class.java
                    )
                    categorys.add(categoryBean)
                }
            }
            callback.onSuccess(categorys)
        }

        /**
         * A null error message is dropped. The caller then gets neither onError nor onSuccess for
         * that request.
         */
        override fun onFailure(error: String?) {
            if (error != null) {
                callback.onError(error)
            }
        }
    }

    /**
     * Used by fetchGoodsByActivityType; it parses and forwards exactly as RecommendGoodsCallback
     * does.
     */
    private class ActivityTypeGoodsCallback(
        private val callback: GoodsListCallback
    ) : ResultCallback {

        override fun onStart() {
            callback.onFinish()
        }

        override fun onSuccess(response: JSONObject?) {
            val categorys: MutableList<CommendGoodsBean> = ArrayList()
            val dataArray = response?.getJSONArray("data")
            if (dataArray != null && dataArray.size > 0) {
                for (index in 0 until dataArray.size) {
                    val categoryBean: CommendGoodsBean = JSON.toJavaObject(
                        dataArray.getJSONObject(index),
                        CommendGoodsBean::class.java
                    )
                    categorys.add(categoryBean)
                }
            }
            callback.onSuccess(categorys)
        }

        override fun onFailure(error: String?) {
            if (error != null) {
                callback.onError(error)
            }
        }
    }

    /**
     * Used by fetchGoodsByColumn; it parses and forwards exactly as RecommendGoodsCallback does.
     */
    private class ColumnGoodsCallback(
        private val callback: GoodsListCallback
    ) : ResultCallback {

        override fun onStart() {
            callback.onFinish()
        }

        override fun onSuccess(response: JSONObject?) {
            val categorys: MutableList<CommendGoodsBean> = ArrayList()
            val dataArray = response?.getJSONArray("data")
            if (dataArray != null && dataArray.size > 0) {
                for (index in 0 until dataArray.size) {
                    val categoryBean: CommendGoodsBean = JSON.toJavaObject(
                        dataArray.getJSONObject(index),
                        CommendGoodsBean::class.java
                    )
                    categorys.add(categoryBean)
                }
            }
            callback.onSuccess(categorys)
        }

        override fun onFailure(error: String?) {
            if (error != null) {
                callback.onError(error)
            }
        }
    }

    /**
     * Used by fetchFlaggedGoodsByColumn; it parses and forwards exactly as RecommendGoodsCallback
     * does.
     */
    private class FlaggedColumnGoodsCallback(
        private val callback: GoodsListCallback
    ) : ResultCallback {

        override fun onStart() {
            callback.onFinish()
        }

        override fun onSuccess(response: JSONObject?) {
            val categorys: MutableList<CommendGoodsBean> = ArrayList()
            val dataArray = response?.getJSONArray("data")
            if (dataArray != null && dataArray.size > 0) {
                for (index in 0 until dataArray.size) {
                    val categoryBean: CommendGoodsBean = JSON.toJavaObject(
                        dataArray.getJSONObject(index),
                        CommendGoodsBean::class.java
                    )
                    categorys.add(categoryBean)
                }
            }
            callback.onSuccess(categorys)
        }

        override fun onFailure(error: String?) {
            if (error != null) {
                callback.onError(error)
            }
        }
    }
}
