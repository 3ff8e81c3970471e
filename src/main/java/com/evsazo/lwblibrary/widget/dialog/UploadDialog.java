/*
 * Dialog offering two upload choices from R.layout.dialog_upload. Each button closes the dialog
 * and then calls its Listener method.
 */
package com.evsazo.lwblibrary.widget.dialog;

import android.content.Context;

import com.evsazo.lwblibrary.R;

/**
 * 选择上传图片或视频
 */
public class UploadDialog extends BaseDialog {

    public interface Listener {
        void onUploadTypeOne();

        void onUploadTypeTwo();
    }

    public UploadDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_upload);
        // The dialog is already dismissed when the listener runs.
        findViewById(R.id.upload_type_one).setOnClickListener(v -> {
            dismiss();
            listener.onUploadTypeOne();
        });
        findViewById(R.id.upload_type_two).setOnClickListener(v -> {
            dismiss();
            listener.onUploadTypeTwo();
        });
    }
}
