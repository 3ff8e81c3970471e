/*
 * Stores and reads int values in one private preferences file. Writes use apply, so they are saved
 * in the background without blocking.
 */
package com.evsazo.lwblibrary.utils.shared;

import android.content.Context;

/**
 * 应用偏好设置
 */
public class MySharedPrences {

    private static final String PREFS = "guobao_prefs";

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
