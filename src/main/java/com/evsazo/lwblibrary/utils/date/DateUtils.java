/*
 * Formats dates and durations with China-locale patterns; each call creates its own
 * SimpleDateFormat.
 */
package com.evsazo.lwblibrary.utils.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /** 当月第几天 */
    public static int getCurrentDay() {
        // Read from a fresh Calendar in the default time zone.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 毫秒 → "分:秒" */
    public static String getTimeMS(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 60: 3,725,000 ms is 3725 s, which is shown as "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getTimeYMDHMS(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static String getTimeYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getCommentTime(long time) {
        // time is in epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
