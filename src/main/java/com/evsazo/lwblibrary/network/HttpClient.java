/*
 * Sends GET, JSON, form and multipart requests and downloads files over one shared OkHttpClient.
 * Each request passes through withToken, which adds a token header when a token is stored, and is
 * enqueued by execute or downloadFile; OkHttp runs it on its own threads and results are posted to
 * the main thread through mainHandler. Callbacks come in the order onStart on the calling thread,
 * then onSuccess or onFailure, then onFinish. A response succeeds only with a successful HTTP
 * status and a body that parses without error; failures carry the server's message field when
 * there is one.
 */
package com.evsazo.lwblibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.app.App;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：请求在OkHttp的线程上执行，回调在主线程；登录用户的token随每个请求发送。
 * 页面可能在附着到Activity之前请求（context为null），所以token从Application读取
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();
    /**
     * One client for all calls lets OkHttp share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    public static HttpClient getInstance(Context context) {
        return instance;
    }

    public void get(String url, ResultCallback callback) {
        execute(new Request.Builder().url(url), callback);
    }

    public void get(String url, HttpParams params, ResultCallback callback) {
        getWithParams(url, params, callback);
    }

    public void getWithParams(String url, HttpParams params, ResultCallback callback) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, before onStart.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        // Each param is added as an encoded query parameter after any already in url: {page: 2} on
        // /list gives /list?page=2.
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        execute(new Request.Builder().url(builder.build()), callback);
    }

    public void postJson(String url, JSONObject json, ResultCallback callback) {
        execute(new Request.Builder().url(url).post(RequestBody.create(json.toJSONString(), JSON_TYPE)), callback);
    }

    public void postWithParams(String url, HttpParams params, ResultCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Sent URL-encoded as application/x-www-form-urlencoded.
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        execute(new Request.Builder().url(url).post(form.build()), callback);
    }

    /** A multipart/form-data POST of the params' fields and files. */
    public void upload(String url, HttpParams params, ResultCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            // Each file part is named by its map key, uses the file's own name as filename and has
            // no content type.
            body.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(e.getValue(), null));
        }
        execute(new Request.Builder().url(url).post(body.build()), callback);
    }

    /** Writes the file at url to dir/fileName; onSuccess gets {"path": the file's path}. */
    public void downloadFile(String url, String dir, String fileName, EmptyCallback callback) {
        callback.onStart();
        client.newCall(withToken(new Request.Builder().url(url))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file in dir is created or overwritten; if dir does not exist,
                // FileOutputStream throws and the failure is reported.
                File file = new File(dir, fileName);
                Progress progress = new Progress();
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        fail(callback, message(body.string(), response));
                        return;
                    }
                    // contentLength is -1 when the length is unknown, so totalSize may stay -1
                    // while currentSize grows.
                    progress.totalSize = body.contentLength();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        // A copy is posted because progress keeps changing here while the main
                        // thread reads an earlier value.
                        Progress now = snapshot(progress);
                        mainHandler.post(() -> callback.onDownloadProgress(now));
                    }
                } catch (IOException e) {
                    fail(callback, e.toString());
                    return;
                }
                // The streams are closed by now, so the file is complete when onSuccess gets its
                // path.
                JSONObject result = new JSONObject();
                result.put("path", file.getPath());
                mainHandler.post(() -> {
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            }
        });
    }

    private static Progress snapshot(Progress p) {
        Progress copy = new Progress();
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        return copy;
    }

    private Request withToken(Request.Builder builder) {
        // Read for each request, so signing in or out takes effect on the next call.
        String token = UserInfoCache.getToken(App.instance);
        if (!token.isEmpty()) {
            builder.header("token", token);
        }
        return builder.build();
    }

    private void execute(Request.Builder builder, ResultCallback callback) {
        callback.onStart();
        client.newCall(withToken(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body.string();
                } catch (IOException e) {
                    fail(callback, e.toString());
                    return;
                }
                // The status is checked after the body is read so an error response can supply its
                // message.
                if (!response.isSuccessful()) {
                    fail(callback, message(text, response));
                    return;
                }
                JSONObject json;
                try {
                    json = JSON.parseObject(text);
                } catch (RuntimeException e) {
                    fail(callback, e.toString());
                    return;
                }
                // onSuccess and onFinish run in one main-thread task, so no other posted callback
                // falls between them.
                mainHandler.post(() -> {
                    callback.onSuccess(json);
                    callback.onFinish();
                });
            }
        });
    }

    /** The server's "message", else the HTTP status. */
    private static String message(String body, Response response) {
        try {
            // Status 400 with {"message":"no stock"} gives "no stock"; a body that is not JSON, or
            // has no message, gives "HTTP 400".
            String message = JSON.parseObject(body).getString("message");
            if (message != null) {
                return message;
            }
        } catch (RuntimeException ignored) {
        }
        return "HTTP " + response.code();
    }

    private static void fail(ResultCallback callback, String error) {
        // Failures from any thread reach the callback on the main thread, with onFinish after, as
        // on success.
        mainHandler.post(() -> {
            callback.onFailure(error);
            callback.onFinish();
        });
    }
}
