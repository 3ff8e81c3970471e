package com.evsazo.lwblibrary.permiss;

import android.app.Activity;

/**
 * 权限申请
 */
public class PermissionHelper {

    public PermissionHelper(Activity activity) {
    }
}
