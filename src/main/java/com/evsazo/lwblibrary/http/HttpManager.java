/*
 * Forwards uploads to HttpClient.upload, mapping each ResultCallback call onto the matching
 * HttpCallback method; getInstance returns one shared instance and ignores its context.
 */
package com.evsazo.lwblibrary.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.network.HttpClient;
import com.evsazo.lwblibrary.network.HttpParams;
import com.evsazo.lwblibrary.network.ResultCallback;

/**
 * 文件上传
 */
public class HttpManager {

    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance(Context context) {
        return instance;
    }

    /** multipart 上传 params 的字段与文件 */
    public void upload(String url, HttpParams params, HttpCallback callback) {
        // HttpClient ignores the context, so null is passed; it posts these calls to the main
        // thread, onFinish last.
        HttpClient.getInstance(null).upload(url, params, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(String error) {
                callback.onFail(error);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
