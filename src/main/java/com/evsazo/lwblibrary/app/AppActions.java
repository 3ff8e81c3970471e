package com.evsazo.lwblibrary.app;

/**
 * 广播action
 */
public class AppActions {

    /** Closes every open BaseActivity. */
    public static final String finishAction = "com.evsazo.lwblibrary.action.FINISH";
}
