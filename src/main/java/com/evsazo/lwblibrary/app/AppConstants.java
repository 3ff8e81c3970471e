package com.evsazo.lwblibrary.app;

/**
 * 应用常量
 */
public class AppConstants {

    /** Closes every open BaseActivity: MainActivity sends it to close the screens behind it. */
    public static final String ACTION_EXIT = "com.evsazo.lwblibrary.action.FINISH";
}
