/*
 * Shows a two-item dialog and calls the listener's startCamera for the first item and startPhoto
 * for the second. getInstance builds a new helper on every call. setCameraListener must therefore
 * be called on that same helper before an item is tapped.
 */
package com.evsazo.lwblibrary.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 拍照 / 相册 选择框
 */
public class TCCameraUtil {

    public interface TCCameraListener {
        void startCamera();

        void startPhoto();
    }

    private final Activity activity;
    private TCCameraListener cameraListener;

    private TCCameraUtil(Activity activity) {
        this.activity = activity;
    }

    public static TCCameraUtil getInstance(Activity activity) {
        return new TCCameraUtil(activity);
    }

    public void setCameraListener(TCCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "相册"}, (dialog, which) -> {
                    // which is the index into the items array: 0 is the camera entry and 1 is the
                    // album entry.
                    if (which == 0) {
                        cameraListener.startCamera();
                    } else {
                        cameraListener.startPhoto();
                    }
                })
                .show();
    }
}
