/*
 * Checks whether the activity it was built with still lacks any runtime permission, asking
 * ContextCompat about each name in turn.
 */
package com.evsazo.lwblibrary.permiss;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限申请
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** 缺少其中任一权限 */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first permission that is not granted; an empty list returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
