/*
 * Requests the permissions passed in the launching intent and hands one result back to the caller.
 * startPermissionRequest puts the names in an extra and starts this activity for a result.
 * onCreate requests them at once. onRequestPermissionsResult returns RESULT_OK only when no grant
 * comes back denied, then finishes.
 */
package com.evsazo.lwblibrary.permiss;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 申请权限：全部允许时返回 RESULT_OK，否则 RESULT_CANCELED
 */
public class TCPermissionsActivity extends Activity {

    public static final int PERMISSION_REQUEST_CODE = 100;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startPermissionRequest(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, TCPermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int result = RESULT_OK;
        // A single denial is enough for RESULT_CANCELED; an empty grant array leaves RESULT_OK.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
