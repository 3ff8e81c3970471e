package com.evsazo.lwblibrary.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class MoneyUtil {

    /** The value written with the pattern, e.g. 0.456f with "#.##" gives "0.46". */
    public static String floatTomoney(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String doubleTomoney(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** value / divisor written with the pattern, as a number: 60f / 120 with "#.##" gives 0.5f. */
    public static float floatTomoney(float value, int divisor, String pattern) {
        return Float.parseFloat(floatTomoney(value / divisor, pattern));
    }
}
