/*
 * A ResultCallback whose methods do nothing, so subclasses override only what they need;
 * downloadFile takes this type to reach onDownloadProgress.
 */
package com.evsazo.lwblibrary.network;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Progress;

/**
 * 空回调，按需覆写；下载时另有进度回调
 */
public class EmptyCallback implements ResultCallback {

    @Override
    public void onSuccess(JSONObject dataObj) {
    }

    @Override
    public void onFailure(String error) {
    }

    public void onDownloadProgress(Progress progress) {
    }
}
