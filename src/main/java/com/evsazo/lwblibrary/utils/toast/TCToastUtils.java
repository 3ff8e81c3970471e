/*
 * Shows a short toast through the application context and does nothing when the context is null.
 */
package com.evsazo.lwblibrary.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class TCToastUtils {

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
