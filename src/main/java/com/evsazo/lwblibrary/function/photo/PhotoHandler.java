/*
 * Starts the file picker, camera or gallery through the activity's startActivityForResult and
 * turns results into local file paths. getInstance makes a new handler each time and openCamera
 * stores its target file in that handler, so getCameraFile returns it only on the same handler
 * after openCamera. saveBitmap writes JPEGs into the cache directory, and getFilePath copies
 * content URIs there.
 */
package com.evsazo.lwblibrary.function.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * 拍照、相册、文件选择，以及把所选内容存为本地文件
 */
public class PhotoHandler {

    private final Activity activity;
    private File cameraFile;

    private PhotoHandler(Activity activity) {
        this.activity = activity;
    }

    public static PhotoHandler getInstance(Activity activity) {
        return new PhotoHandler(activity);
    }

    public void openFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 拍照存到 cameraFile */
    public void openCamera(int requestCode) {
        // The millisecond time in the name gives each capture its own file in the app's files
        // directory.
        cameraFile = new File(activity.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a FileProvider content URI for this file, which the write
        // grant flag lets it open.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.evsazo.bcfa.provider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openAlbum(int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public File getCameraFile() {
        return cameraFile;
    }

    /** 把图片压缩存入缓存目录，文件名取自 path；失败返回 "" */
    public String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return "";
        }
        // Only the name is taken from path: "/a/b/photo.jpg" becomes photo.jpg in the cache
        // directory, replacing any file of that name.
        File file = new File(activity.getCacheDir(), new File(path).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return "";
        }
        return file.getPath();
    }

    public String saveImage(String path, Bitmap bitmap) {
        return saveBitmap(bitmap, path);
    }

    public String getImagePath(Intent intent) {
        return getFilePath(activity, intent.getData());
    }

    /** 文件uri的路径；content uri 的内容复制到缓存目录后的路径；失败返回 "" */
    public String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other URI is read through the ContentResolver and copied into a new cache file named
        // pick_ plus the current millisecond time.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(Okio.source(in));
        } catch (IOException | RuntimeException e) {
            return "";
        }
        return file.getPath();
    }
}
