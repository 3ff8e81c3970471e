/*
 * HttpManager calls onFinish after either onSuccess or onFail.
 */
package com.evsazo.lwblibrary.http;

import com.alibaba.fastjson.JSONObject;

/**
 * 上传回调，在主线程
 */
public interface HttpCallback {

    void onSuccess(JSONObject jsonObject);

    void onFail(String errorMsg);

    void onFinish();
}
