/*
 * Puts text on the system clipboard as a plain-text clip labeled "text", replacing the current
 * clip.
 */
package com.evsazo.lwblibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文字工具
 */
public class TCTxtUtil {

    /** 复制到剪贴板 */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
