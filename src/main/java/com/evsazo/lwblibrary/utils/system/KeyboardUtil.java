/*
 * Hides the soft keyboard using the window token of the activity's focused view; when no view has
 * focus, it does nothing.
 */
package com.evsazo.lwblibrary.utils.system;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtil {

    private final Activity activity;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    /** 收起软键盘 */
    public void keyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // A flags value of 0 asks for the keyboard to be hidden unconditionally.
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
