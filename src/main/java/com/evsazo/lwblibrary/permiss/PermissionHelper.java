package com.evsazo.lwblibrary.permiss;

import android.app.Activity;

/**
 * 权限申请
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
