/*
 * WorkManager job that downloads the URL given as input "filePath" into the app's external
 * Pictures directory. On success it outputs the saved file's path as "path". The request runs
 * synchronously, which suits doWork running on a background thread.
 */
package com.evsazo.lwblibrary.worker;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载 filePath 的文件，存到应用的图片目录；输出 "path"
 */
public class DownPhotoWorker extends Worker {

    public DownPhotoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String url = getInputData().getString("filePath");
        // The file name is the URL's last path segment. A URL ending in /img/b.jpg saves b.jpg,
        // and a later download with the same name overwrites it.
        File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(url).getLastPathSegment());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status fails the work before the file is opened for writing.
            if (!response.isSuccessful()) {
                return Result.failure();
            }
            try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
                // Streams the body into the file without holding all of it in memory.
                out.writeAll(response.body().source());
            }
        } catch (IOException e) {
            // Network or file errors fail the work, which then has no output data.
            return Result.failure();
        }
        return Result.success(new Data.Builder().putString("path", file.getPath()).build());
    }
}
