/*
 * Shows a horizontal progress bar scaled 0 to 100 as the whole content of a dialog the back key
 * cannot close.
 */
package com.evsazo.lwblibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 下载进度框
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar progressBar;

    public ProgressDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
        setCancelable(false);
    }

    /** Percent, 0 to 100. */
    public void updateProgress(int percent) {
        // ProgressBar clamps values outside 0 to 100.
        progressBar.setProgress(percent);
    }
}
