package com.evsazo.lwblibrary.statistical;

import android.app.Activity;

import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * 统计：页面与事件写入日志
 */
public class Analytics {

    public static final String pageName = "PAGE_NAME";

    public static void trackPage(Activity activity, String type, String module, String page) {
        LogUtil.Companion.getInstance().d("analytics " + activity.getClass().getSimpleName() + " " + type + " " + module + " " + page);
    }
}
