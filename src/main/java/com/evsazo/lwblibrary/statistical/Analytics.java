/*
 * Records page views and events by writing them to the debug log. Every track, report and page
 * method funnels into log, which writes one line with the activity's simple class name, type,
 * module, page and, when given, the JSON data. trackStart and trackEnd log only the context's
 * class name.
 */
package com.evsazo.lwblibrary.statistical;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.utils.LogUtil;

/**
 * 统计：页面与事件写入日志
 */
public class Analytics {

    /**
     * String keys for callers, several sharing a value: EVENT_TYPE and EVENT are both "EVENT", and
     * CLICK_EVENT, TYPE_CLICK and EVENT_CLICK are all "CLICK".
     */
    public static final String pageName = "PAGE_NAME";
    public static final String pageId = "PAGE_ID";
    public static final String page = "PAGE";
    public static final String EVENT_TYPE = "EVENT";
    public static final String CLICK_EVENT = "CLICK";
    public static final String ACTION = "ACTION";
    public static final String CATEGORY = "CATEGORY";
    public static final String PAGE = "PAGE";
    public static final String EVENT = "EVENT";
    public static final String DEFAULT_CHANNEL = "DEFAULT";
    public static final String TYPE_CLICK = "CLICK";
    public static final String EVENT_CLICK = "CLICK";
    public static final String TYPE_PAGE = "PAGE";
    public static final String TYPE_PAGE_VIEW = "PAGE";

    public static void trackPage(Activity activity, String type, String module, String page) {
        log(activity, type, module, page, null);
    }

    public static void track(Activity activity, String type, String module, String page, JSONObject data) {
        log(activity, type, module, page, data);
    }

    public static void track(Activity activity, String type, String module, String page) {
        log(activity, type, module, page, null);
    }

    /** 启动页的应用启动与结束 */
    public static void trackStart(Context context) {
        LogUtil.Companion.getInstance().d("analytics start " + context.getClass().getSimpleName());
    }

    public static void trackEnd(Context context) {
        LogUtil.Companion.getInstance().d("analytics end " + context.getClass().getSimpleName());
    }

    public static void trackEvent(Activity activity, String type, String module, String page, JSONObject data) {
        log(activity, type, module, page, data);
    }

    /**
     * This overload has no module argument, so the module appears as null in the log line.
     */
    public static void trackPage(Activity activity, String type, String page, JSONObject data) {
        log(activity, type, null, page, data);
    }

    public static void report(Activity activity, String type, String module, String page, JSONObject data) {
        log(activity, type, module, page, data);
    }

    public static void reportEvent(Activity activity, String type, String module, String page, JSONObject data) {
        log(activity, type, module, page, data);
    }

    public static void reportPage(Activity activity, String type, String page, JSONObject data) {
        log(activity, type, null, page, data);
    }

    /**
     * Example: activity MainActivity, type CLICK, module home, page banner and no data give
     * "analytics MainActivity CLICK home banner". A null module or page prints as null, and data
     * adds its JSON text after a space.
     */
    private static void log(Activity activity, String type, String module, String page, JSONObject data) {
        LogUtil.Companion.getInstance().d("analytics " + activity.getClass().getSimpleName() + " " + type + " "
                + module + " " + page + (data == null ? "" : " " + data.toJSONString()));
    }
}
