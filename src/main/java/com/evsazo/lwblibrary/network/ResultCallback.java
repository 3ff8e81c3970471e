package com.evsazo.lwblibrary.network;

import com.alibaba.fastjson.JSONObject;

/**
 * 网络请求回调，主线程调用：onStart，然后 onSuccess 或 onFailure，最后 onFinish
 */
public interface ResultCallback {

    default void onStart() {
    }

    /** The response body as a JSON object. */
    void onSuccess(JSONObject dataObj);

    /** The server's message, or the reason the request did not reach it. */
    void onFailure(String error);

    default void onFinish() {
    }
}
