package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.view.View;

/**
 * 防止重复点击
 */
public class BtnClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /** True when the click should go ahead: not the same view again within 500 ms. */
    public static boolean isFastClick(Context context, View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        boolean proceed = id != lastViewId || now - lastClickTime >= MIN_INTERVAL;
        if (proceed) {
            lastClickTime = now;
            lastViewId = id;
        }
        return proceed;
    }
}
