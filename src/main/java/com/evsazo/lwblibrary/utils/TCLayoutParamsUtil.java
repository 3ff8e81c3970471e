/*
 * Builds RelativeLayout params sized from a given width and a ratio, through one lazily created
 * shared instance.
 */
package com.evsazo.lwblibrary.utils;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 按宽高比计算布局参数
 */
public class TCLayoutParamsUtil {

    private static TCLayoutParamsUtil layoutParamsUtil;

    public static TCLayoutParamsUtil getInstance(Context context) {
        if (layoutParamsUtil == null) {
            layoutParamsUtil = new TCLayoutParamsUtil();
        }
        return layoutParamsUtil;
    }

    /** 宽 width × widthScale，高 width × heightScale */
    public RelativeLayout.LayoutParams getRLLayoutParams(int width, float widthScale, float heightScale) {
        // Both sides are truncated toward zero after scaling.
        return new RelativeLayout.LayoutParams((int) (width * widthScale), (int) (width * heightScale));
    }

    /** 宽 width，高按 w:h 的比例 */
    public RelativeLayout.LayoutParams getRLLayoutParams(int width, int w, int h) {
        // Integer math truncates: width 1080 at 16:9 gives 1080 × 9 / 16 = 607. A w of 0 falls
        // back to a square.
        return new RelativeLayout.LayoutParams(width, w == 0 ? width : width * h / w);
    }
}
