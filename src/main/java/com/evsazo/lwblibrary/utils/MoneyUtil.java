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
}
