package com.evsazo.lwblibrary.utils;

/**
 * 文字工具
 */
public class TextUtil {

    /** 带颜色的 html 文字，交给 Html.fromHtml */
    public static String getHtmlTextString(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }
}
