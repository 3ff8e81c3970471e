package com.evsazo.lwblibrary.app;

/**
 * 应用常量
 */
public class AppConstants {

    /** Sent by MainActivity to close the screens behind it: the action BaseActivity listens for. */
    public static final String ACTION_EXIT = AppActions.finishAction;
}
