package com.evsazo.lwblibrary.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpParams {

    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();

    /** A null value is left out; isReplace is kept for callers written against OkGo. */
    public void put(String key, String value, boolean... isReplace) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value, boolean... isReplace) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        files.put(key, file);
    }
}
