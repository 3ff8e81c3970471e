package com.evsazo.lwblibrary.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpParams {

    final Map<String, String> params = new LinkedHashMap<>();

    /** A null value is left out; isReplace is kept for callers written against OkGo. */
    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
    }
}
