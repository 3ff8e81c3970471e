/*
 * Builds a confirm dialog from R.layout.dialog_confirm, wired one of three ways depending on the
 * constructor: a two-way Listener, a text-returning ConfirmListener, or a Runnable for confirm.
 * Each constructor sets the content view first. That is why the findViewById calls after it, and
 * those in setTitle and setMessage, find the layout's views.
 */
package com.evsazo.lwblibrary.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsazo.lwblibrary.R;

/**
 * 确认框：标题、内容、取消和确定；ConfirmListener 的确认框带一个输入框，确定时交出输入的文字
 */
public class ConfirmDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm(String text);
    }

    /**
     * Neither button dismisses here, so the Listener decides whether the dialog closes.
     */
    public ConfirmDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> listener.onCancel());
        findViewById(R.id.confirm_ok).setOnClickListener(v -> listener.onConfirm());
    }

    /**
     * Only this wiring shows the input box. Confirm dismisses first and then reads the typed text,
     * which dismissing does not clear.
     */
    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        EditText edit = findViewById(R.id.confirm_edit);
        edit.setVisibility(View.VISIBLE);
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_ok).setOnClickListener(v -> {
            dismiss();
            listener.onConfirm(edit.getText().toString());
        });
    }

    /** 确定时运行 onConfirm */
    public ConfirmDialog(Context context, Runnable onConfirm) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.confirm_cancel).setOnClickListener(v -> dismiss());
        // Confirm runs the Runnable and leaves the dialog showing; cancel only dismisses.
        findViewById(R.id.confirm_ok).setOnClickListener(v -> onConfirm.run());
    }

    /**
     * The title view comes from the layout that every constructor sets, so this works on any
     * instance.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
    }
}
