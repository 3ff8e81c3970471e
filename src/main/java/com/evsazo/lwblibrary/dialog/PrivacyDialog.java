/*
 * Shows a dialog with agree and refuse buttons that back or outside touches cannot close; each
 * button dismisses it and then calls the matching listener method.
 */
package com.evsazo.lwblibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evsazo.lwblibrary.R;

/**
 * 隐私政策弹框：同意或拒绝，各回调一次后关闭
 */
public class PrivacyDialog extends Dialog {

    public interface PrivacyDialogListener {
        void onAgree();

        void onRefuse();
    }

    private final PrivacyDialogListener listener;

    public PrivacyDialog(Context context, PrivacyDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Back and outside touches cannot cancel it, so it stays until a button is pressed or code
        // dismisses it.
        setCancelable(false);
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
        findViewById(R.id.privacy_refuse).setOnClickListener(v -> {
            dismiss();
            listener.onRefuse();
        });
    }
}
