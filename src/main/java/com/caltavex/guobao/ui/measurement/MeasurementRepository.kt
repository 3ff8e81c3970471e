/*
 * Sends the measurement screen's server calls: following a user, liking a post, liking a comment,
 * paging the post list and paging a comment's replies. Each public method builds its parameters,
 * sends them through HttpClient and passes a private ResultCallback that turns the raw JSONObject
 * into calls on the caller's listener. The three write actions share ActionCallback and differ in
 * the adapter they use: whether failures are toasted and whether isLike is true. The follow and
 * like methods open the login screen instead when the cached token is empty.
 */
package com.caltavex.guobao.ui.measurement

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.caltavex.guobao.bean.measurement.BaseMeasurementBean
import com.caltavex.guobao.bean.measurement.MeasurementBean
import com.caltavex.guobao.bean.measurement.MeasurementCommentBean
import com.caltavex.guobao.navigation.Router

/**
 * 测量界面网络请求处理类
 */
object MeasurementRepository {

    /**
     * 关注用户
     * @param toUserId 要关注的用户 ID
     * @param callback 结果回调
     */
    fun followUser(activity: Activity, toUserId: String, callback: ActionCallback) {
        // An empty cached token means no one is logged in: the login screen opens, no request is
        // sent, and callback receives neither onStart nor onResult.
        if (UserInfoCache.getToken(activity).equals("")) {
            Router.startLogin(activity)
            return
        }
        val httpParams = HttpParams()
        httpParams.put("toUserId", toUserId)
        // ActionCallbackWithToast reports success only for code 200 and passes isLike false; a
        // failure message is toasted and callback gets no onResult.
        HttpClient.getInstance(activity).getWithParams(ApiUrls.attentionUrl, httpParams, ActionCallbackWithToast(callback, activity))
    }

    /**
     * 获取动态列表 (核心逻辑)
     * 整合了：关注列表、分类查询、我的测评 三种不同的 URL 逻辑
     *
     * @param activity 上下文
     * @param type 类型 (如 "关注") - 用于判断是否请求关注列表
     * @param fileType 文件类型 - 参与分类时的参数
     * @param categoryId 分类ID (如 "我的测评") - 用于判断是否请求我的测评
     * @param pageNum 页码
     * @param callback 数据回调
     */
    fun loadMeasurementList(activity: Activity, type: String?, fileType: String?, categoryId: String?, pageNum: Int, callback: ListCallback) {
        val httpParams = HttpParams()
        val url: String

        // 我的测评
        if (categoryId == "我的测评") {
            // categoryId is checked before type, so categoryId "我的测评" with type "关注" still loads
            // myEvaluationUrl; on this branch and the follow branch only pageNum and pageSize are
            // sent.
            url = ApiUrls.myEvaluationUrl
        }
        // 关注或分类查询
        else {
            if (type == "关注") {
                // 请求关注列表
                url = ApiUrls.fansFollowListUrl
            } else {
                // 请求分类列表
                url = ApiUrls.evaluationHomeUrl
                // Only the category branch sends filters; type, categoryId and fileType are added
                // as received, while specialId and shuffle are fixed values.
                httpParams.put("specialId", 9)
                httpParams.put("type", type)
                httpParams.put("categoryId", categoryId)
                httpParams.put("fileType", fileType)
                httpParams.put("shuffle", 1)
            }
        }

        // All three branches share these paging parameters: pageNum is sent unchanged and the page
        // size is fixed at 20.
        httpParams.put("pageNum", pageNum)
        httpParams.put("pageSize", 20)

        HttpClient.getInstance(activity).getWithParams(url, httpParams, MeasurementListCallback(callback))
    }

    /**
     * 点赞
     * @param type 状态类型
     * @param userId 用户ID
     * @param callback 回调
     */
    fun toggleLike(activity: Activity, type: String, id: String, dynamicId: String, userId: String, callback: ActionCallback) {
        // With no token the login screen opens instead, and callback is not called.
        if (UserInfoCache.getToken(activity).equals("")) {
            Router.startLogin(activity)
            return
        }
        // All four values are sent as query parameters exactly as given.
        val params = HttpParams()
        params.put("type", type)
        params.put("dynamicId", dynamicId)
        params.put("userId", userId)
        params.put("id", id)

        // This is the only path whose callback reports isLike as true, so a shared ActionCallback
        // can tell comment likes apart from follow and post likes.
        HttpClient.getInstance(activity).getWithParams(ApiUrls.dynamicClickLikeUrl, params, LikeCallbackWithToast(callback, activity))
    }

    /**
     * 获取评论回复列表
     */
    fun loadCommentReplies(activity: Activity, dynamicId: String?, dynamicAuthorId: String?, commentId: String?, userId: String?, id: String?, pageNum: Int, callback: CommentListListener) {
        // Unlike the other requests, replies go out as a JSON body, with a fixed page size of 10
        // and no login check; the nullable ids are placed in the body as received.
        val params = JSONObject().apply {
            put("pageNum", pageNum)
            put("pageSize", 10)
            put("userId", userId)
            put("commentId", commentId)
            put("id", id)
            put("dynamicAuthorId", dynamicAuthorId)
            put("dynamicId", dynamicId)
        }
        HttpClient.getInstance(activity)
            .postJson(
                ApiUrls.dynamicCommentsReplyUrl,
                params,
                CommentListCallback(callback)
            )
    }

    /**
     * 点赞, 取消点赞
     * @param id 动态ID
     * @param callback 回调
     */
    fun likeDynamic(activity: Activity, id: String, callback: ActionCallback) {
        // Same login guard: with an empty token, nothing is sent and the callback gets no
        // result.
        if (UserInfoCache.getToken(activity).equals("")) {
            Router.startLogin(activity)
            return
        }
        // Only the post id is sent; ActionCallbackSilent drops failures, so when the request fails
        // callback sees onStart but no onResult.
        val params = HttpParams()
        params.put("dynamicId", id)
        // 使用不带 Toast 的回调
        HttpClient.getInstance(activity).getWithParams(ApiUrls.dynamicLikeUrl, params, ActionCallbackSilent(callback))
    }

    // --- 内部回调接口及实现类 ---

    /**
     * 列表数据回调接口
     */
    interface ListCallback {
        /**
         * MeasurementListCallback invokes this from the HTTP onStart, so it fires as the request
         * begins.
         */
        fun onFinish() // 请求开始/结束
        fun onLoaded(list: List<BaseMeasurementBean>) // 数据加载成功
        /**
         * Called only with a non-null message; a failure without one reaches no method of this
         * interface.
         */
        fun onError(msg: String) // 错误
    }

    /**
     * 内部类：测评列表回调实现
     * <p>不弹出通用 Toast，只回调数据处理</p>
     */
    private class MeasurementListCallback(private val callback: ListCallback?) : ResultCallback {
        override fun onStart() {
            callback?.onFinish()
        }

        override fun onSuccess(response: JSONObject?) {
            val results = ArrayList<BaseMeasurementBean>()
            var jsonArray: JSONArray? = null

            // 兼容处理：优先取 dynamicList，没有时取 data
            if (response?.getJSONArray("dynamicList") == null) {
                // The posts may sit under dynamicList or under data; dynamicList wins when
                // present, and with neither key jsonArray stays null.
                if (response != null) {
                    jsonArray = response.getJSONArray("data")
                }
            } else {
                if (response != null) {
                    jsonArray = response.getJSONArray("dynamicList")
                }
            }

            // A missing or empty array still ends in onLoaded with an empty list, so the listener
            // hears of an empty page rather than an error.
            if (jsonArray != null && jsonArray.size > 0) {
                for (i in 0..<jsonArray.size) {
                    val json = jsonArray.getJSONObject(i)
                    // Json 解析
                    val measurementBean = JSON.toJavaObject(json, MeasurementBean::class.java)
                    // Every parsed item becomes a MeasurementBean tagged with view type 1,
                    // whatever its content.
                    measurementBean.setViewType(1)
                    results.add(measurementBean)
                }
            }

            // 回调数据
            callback?.onLoaded(results)
        }

        override fun onFailure(message: String?) {
            if (message != null) {
                callback?.onError(message)
            }
        }
    }

    /**
     * 内部类：评论列表回调实现
     */
    private class CommentListCallback(private val callback: CommentListListener?) : ResultCallback {
        override fun onStart() {}

        override fun onSuccess(response: JSONObject?) {
            // Each element of list is parsed into a reply bean; a missing or empty list still
            // yields onCommentsLoaded with an empty list.
            var results = ArrayList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>()
            val jsonArray = response?.getJSONArray("list")
            val total = response?.getIntValue("total")

            if (jsonArray != null && jsonArray.size > 0) {
                for (i in 0..<jsonArray.size) {
                    val json = jsonArray.getJSONObject(i)
                    val reply = JSON.toJavaObject(json, MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java)
                    results.add(reply)
                }
            }
            callback?.onCommentsLoaded(results)
        }

        /**
         * Failures are ignored, so the listener hears nothing when a page fails to load.
         */
        override fun onFailure(message: String?) {}
    }

    /**
     * 内部类：点赞结果回调实现 (带 Toast)
     * <p>失败时弹出提示</p>
     */
    private class LikeCallbackWithToast(private val callback: ActionCallback?, private val activity: Activity?) : ResultCallback {
        override fun onStart() {
            callback?.onStart()
        }

        override fun onSuccess(response: JSONObject?) {
            // Success means the body's code is exactly 200; a missing code or any other value,
            // such as 500, gives onResult(false, true).
            val code = response!!.getInteger("code")
            callback?.onResult(
                code != null && code == 200,
                true
            )
        }

        override fun onFailure(message: String?) {
            // Failures go only to a toast; callback gets no onResult, so a caller that reacted to
            // onStart is not told the request ended.
            TCToastUtils.showToast(activity, message)
        }
    }

    /**
     * Used by followUser; it applies the same code-200 rule as LikeCallbackWithToast but reports
     * isLike as false.
     */
    private class ActionCallbackWithToast(private val callback: ActionCallback?, private val activity: Activity?) : ResultCallback {
        override fun onStart() {
            callback?.onStart()
        }

        override fun onSuccess(response: JSONObject?) {
            val code = response!!.getInteger("code")
            callback?.onResult(
                code != null && code == 200,
                false
            )
        }

        override fun onFailure(message: String?) {
            TCToastUtils.showToast(activity, message)
        }
    }

    /**
     * 内部类：通用动作回调实现 (静默)
     * <p>失败时不做提示</p>
     */
    private class ActionCallbackSilent(private val callback: ActionCallback?) : ResultCallback {
        override fun onStart() {
            callback?.onStart()
        }

        override fun onSuccess(response: JSONObject?) {
            // Used by likeDynamic: the same code-200 test, with isLike false.
            val code = response!!.getInteger("code")
            callback?.onResult(
                code != null && code == 200,
                false
            )
        }

        override fun onFailure(message: String?) {
            // 静默处理，不做任何事
        }
    }
}
