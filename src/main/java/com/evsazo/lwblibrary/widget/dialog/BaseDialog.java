/*
 * Plain Dialog base that ConfirmDialog and UploadDialog extend; Listener carries the cancel and
 * confirm callbacks.
 */
package com.evsazo.lwblibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类，带确认、取消回调
 */
public class BaseDialog extends Dialog {

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

    public BaseDialog(Context context) {
        super(context);
    }
}
