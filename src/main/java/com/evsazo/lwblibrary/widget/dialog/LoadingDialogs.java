/*
 * Static helpers for a loading dialog that the user cannot cancel. create builds a padded,
 * text-only Dialog. show and dismiss do nothing on null or when the dialog is already in the
 * wanted state, so they can be called repeatedly.
 */
package com.evsazo.lwblibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载提示框
 */
public class LoadingDialogs {

    public static Dialog create(Context context, String message) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // Converts 24 dp to pixels; at density 2.0 this is 48 px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        dialog.setContentView(text);
        // Back presses and outside touches don't close it, so only dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
