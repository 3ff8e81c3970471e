/*
 * Shows a web page in a CustomWebView under a native title bar, and lets the page drive native
 * features through JavaScript bridge handlers: restyling the navigation bar, closing or going
 * back, picking photos or files, saving a file in the background, and intercepting the back
 * action. initLayout wires the views and the WebView client, then initData loads the URL and
 * registers the handlers. Photo and file picks start activities with request codes 3, 4 and 5,
 * either through the camera/album dialog callbacks startCamera and startPhoto or through the file
 * chooser. onActivityResult turns each result into a local path, and uploadFile sends it and
 * reports the URL back to the page through "getFileInfo". The operation field, set by the page,
 * decides whether back presses go to the page or are handled natively.
 */
package com.caltavex.guobao;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.base.BaseActivity;
import com.evsazo.lwblibrary.base.BaseApi;
import com.evsazo.lwblibrary.function.photo.PhotoHandler;
import com.evsazo.lwblibrary.http.HttpCallback;
import com.evsazo.lwblibrary.http.HttpManager;
import com.evsazo.lwblibrary.network.HttpParams;
import com.evsazo.lwblibrary.permiss.TCPermissionsActivity;
import com.evsazo.lwblibrary.utils.BitmapUtil;
import com.evsazo.lwblibrary.utils.LogUtil;
import com.evsazo.lwblibrary.utils.StatusBarUtils;
import com.evsazo.lwblibrary.utils.TCCameraUtil;
import com.evsazo.lwblibrary.utils.toast.TCToastUtils;
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs;
import com.evsazo.lwblibrary.widget.webview.CustomWebView;
import com.evsazo.lwblibrary.widget.webview.CustomWebViewClient;
import com.evsazo.lwblibrary.widget.webview.WVJBWebView;
import com.evsazo.lwblibrary.widget.webview.WebViewConfig;
import com.evsazo.lwblibrary.worker.DownPhotoWorker;

import java.io.File;

public class WebViewActivity extends BaseActivity implements TCCameraUtil.TCCameraListener {

    private LinearLayout parentView;

    /**
     * 链接
     */
    String url;

    /**
     * 标题
     */
    String title;

    /**
     * Filled by the ARouter injector from the "showTop" extra; nothing in this class reads it.
     */
    boolean showTop = false;

    private CustomWebView webView;
    private TCCameraUtil cameraUtil = null;

    private PhotoHandler photoHandler = null;

    /**
     * Last decoded image from a pick; startCamera and startPhoto hand it to releaseBitmap before
     * opening a new picker.
     */
    private Bitmap bitmap = null;
    /**
     * "1" makes the system back key and the title bar back icon only notify the page with
     * "isClickClose". Any other value, including the empty string set when "isOperation" is
     * missing, keeps native back handling.
     */
    private String operation = "0";

    /**
     * A requestCode of -1 starts the screen without expecting a result. Any other value uses
     * startActivityForResult, so the caller receives the result codes set in onActivityResult and
     * onBackPressed.
     */
    public static void launch(Activity mActivity, String url, String title, int requestCode){
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (requestCode != -1){
            mActivity.startActivityForResult(intent, requestCode);
        }else {
            mActivity.startActivity(intent);
        }

    }

    /**
     * Only payload text that starts with "{" is parsed. Other payloads leave operation unchanged,
     * while an object without "isOperation" resets it to the empty string. The response callback
     * is not called.
     */
    private void setOperation(Object data, WVJBWebView.WVJBResponseCallback function) {
        String text = data.toString();
        if(!text.equals("") && data.toString().startsWith("{")) {
            JSONObject json = JSON.parseObject(data.toString());

            if(json.getString("isOperation") != null) {
                operation = json.getString("isOperation");
            }else {
                operation = "";
            }


        }

    }

    @Override
    protected void initListeners() {
        // Routes the title bar back icon to onClick below.
        leftIcon.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {
        parentView = findViewById(R.id.prent_view);
        webView = findViewById(R.id.webview);

        showBackButton();
        // Overwrites whatever the ARouter injector set, and dereferences getExtras() directly, so
        // the launching intent must carry an extras bundle.
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");

        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // When no title was passed, the bar text is taken from the loaded page's own title
                // once loading finishes.
                if ( title == null || title.equals("")){
                    WebViewActivity.this.setTitleText(webView.getTitle());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Loads every link inside this same WebView; returning true tells the WebView that
                // the navigation has been handled.
                webView.loadUrl(s);
                return true;
            }
        });
        webView.setCustomClients(webViewConfig);
        cameraUtil = TCCameraUtil.getInstance(this);
        cameraUtil.setCameraListener(this);
        photoHandler = PhotoHandler.getInstance(this);

        // Without a title the native bar stays hidden until the page shows it through
        // "setTopNavigation".
        if (title == null || title.equals("")){
            titleBar.setVisibility(View.GONE);
        }else {
            setTitleText(title);
            // The status bar copies the title bar colour only when the background is a plain
            // ColorDrawable. Any other drawable, or no background at all, gives white.
            int bacColor = Color.WHITE;
            if (titleBar.getBackground() != null) {
                if (titleBar != null && titleBar.getBackground() instanceof ColorDrawable) {
                    ColorDrawable cd = (ColorDrawable) titleBar.getBackground();// 获取颜色
                    bacColor = cd.getColor();
                }
            }else {
                bacColor = Color.WHITE;
            }
            setStatusBarColor(bacColor);
            titleBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        webView.loadPageUrl(url);
        registerHandlers();
        // Downloads are not handled inside the WebView; the link is passed to an external activity
        // through openInBrowser.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openInBrowser(url,userAgent, contentDisposition, mimetype, contentLength);
            }
        });

    }

    /**
     * 在浏览器中下载允许下载的文件
     *
     * @param url                文件地址
     * @param userAgent
     * @param contentDisposition 被下载文件的文件名
     * @param mimetype           文件的类型
     * @param contentLength      文件的大小（字节）
     */
    private void openInBrowser(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.Companion.getInstance().e("==url:"  + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // finish() runs only if startActivity did not throw. When no activity can take the
            // intent, the exception is printed and the page stays open.
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 注册WebView JS交互监听
     */
    private void registerHandlers() {
        // Every handler receives the page payload as data, and the methods below parse
        // data.toString() as JSON.
        webView.registerHandler("openDetailPage", (data, function) -> {
            openDetailPage(data, function);
        });

        /*
         * 导航栏控制：
         *  1、隐藏导航栏并设置状态栏颜色
         *  2、隐藏导航栏并透明状态栏
         *  其它、显示导航栏
         */
        webView.registerHandler("setTopNavigation", (data, function) -> {
            setTopNavigation(data, function);
        });

        webView.registerHandler("goBack", (data, function) -> {
            handleGoBack(data, function);
        });

        webView.registerHandler("openPhoto", (data, function) -> {
            openPhotoPicker(data, function);
        });

        webView.registerHandler("saveFile", (data, function) -> {
            enqueueDownload(data, function);
        });

        // Stores the page's close-interception flag; see onBackPressed and onClick.
        webView.registerHandler("clickClose", (data, function) -> {
            setOperation(data, function);
        });
    }

    /**
     * 保存文件
     *
     * @param data
     * @param function
     */
    private void enqueueDownload(Object data, WVJBWebView.WVJBResponseCallback function) {
        // When permissions are lacking, only the permission screen is started and nothing is
        // queued, so the page must call "saveFile" again after they are granted.
        if (permissionHelper.lacksPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)){
            TCPermissionsActivity.startPermissionRequest(this, TCPermissionsActivity.PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }else {
            String fileUrl = JSON.parseObject(data.toString()).getString("filePath");
            // WorkManager holds the request until a network connection is available and then runs
            // DownPhotoWorker once with the given input.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            Data paramsData = new Data.Builder()
                    .putString("filePath", fileUrl)
                    .putInt("index", -1).build();

            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(DownPhotoWorker.class)
                            .setConstraints(constraints)
                            .setInputData(paramsData)
                            .build();

            WorkManager.getInstance(WebViewActivity.this).enqueue(request);
        }
    }

    /**
     * 打开相册
     *
     * @param data type 为 2 时选择文件，否则弹出拍照/相册选择
     * @param function
     */
    private void openPhotoPicker(Object data, WVJBWebView.WVJBResponseCallback function) {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        // Type 2 opens the chooser with request code 5, handled in onActivityResult case 5. Any
        // other type shows the camera/album dialog, whose choice arrives in startCamera or
        // startPhoto.
        int type = jsonObject.getInteger("type");
        if (type == 2){
            photoHandler.openFileChooser(5);
        }else {
            cameraUtil.showDialog();
        }
    }

    /**
     * 上传文件
     *
     * @param filePath
     */
    private void uploadFile(String filePath) {
        // The file is sent as multipart field "file", and the loading dialog shown here is
        // dismissed in onFinish.
        HttpParams params = new HttpParams();
        params.put("file", new File(filePath));

        LoadingDialogs.show(loadingDialog);
        HttpManager.getInstance(this).upload(BaseApi.UPLOAD_FILE, params, new HttpCallback(){

            @Override
            public void onFinish() {
                LoadingDialogs.dismiss(loadingDialog);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String url = jsonObject.getString("url");
                // The page receives the uploaded file's "url" through "getFileInfo"; on failure
                // the same handler gets an empty string, so the page always hears back.
                webView.callHandler("getFileInfo", url);
            }

            @Override
            public void onFail(String errorMsg) {
                webView.callHandler("getFileInfo", "");
            }
        });
    }

    /**
     * 处理返回事件
     *
     * @param data
     * @param function
     */
    private void handleGoBack(Object data, WVJBWebView.WVJBResponseCallback function) {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        // Status "1" closes the screen outright. Any other status goes through onBackPressed,
        // which may step back in web history or notify the page instead.
        if (jsonObject.getString("status").equals("1")) {
            finish();
        }else {
            onBackPressed();
        }

    }

    /**
     * 设置导航栏
     *
     * @param data     {status:"0",color:"#ffffff",title:"按钮"}
     * @param function
     */
    private void setTopNavigation(Object data, WVJBWebView.WVJBResponseCallback function) {
        JSONObject jsonObject = JSON.parseObject(data.toString());

        String status = jsonObject.getString("status");
        String color = jsonObject.getString("color");
        String titile = jsonObject.getString("title");

        if (status.equals("1")) {
            titleBar.setVisibility(View.GONE);
            // In mode 1 an empty or missing colour falls back to a white status bar.
            if (color != null && !color.equals("")) {
                StatusBarUtils.setColor(this, Color.parseColor(color));
            }else {
                StatusBarUtils.setColor(this, Color.WHITE);
            }
        }else if (status.equals("2")) {
            titleBar.setVisibility(View.GONE);
            StatusBarUtils.setTransparent(getWindow());
        }else {
            // The comparison is on exact text, so "#FFFFFF" counts as a non-white colour and gets
            // white title text and the white arrow on a white bar. A null colour or exactly
            // "#ffffff" gives the black-on-white style.
            if (color != null && !color.equals("#ffffff")) {
                titleText.setTextColor(Color.WHITE);
                leftIcon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
                titleBar.setBackgroundColor(Color.parseColor(color));
                StatusBarUtils.setColor(this, Color.parseColor(color));
            }else {
                titleText.setTextColor(Color.BLACK);
                titleBar.setBackgroundColor(Color.WHITE);
                leftIcon.setImageResource(R.drawable.ic_arrow_back_30_24dp);
                StatusBarUtils.setColor(this, Color.WHITE);
            }
            // A missing "title" key passes null to setTitleText.
            setTitleText(titile);
            titleBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 解析详情页参数
     *
     * @param data
     * @param function
     */
    private static void openDetailPage(Object data, WVJBWebView.WVJBResponseCallback function) {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        String id = jsonObject.getString("id");
        String fxid = (jsonObject.getString("fxid") != null ? jsonObject.getString("fxid"):"");
        if(id != null) {
            if (!id.equals("")) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result code 4 from the started activity becomes this activity's result and finishes
        // it. The switch below still runs in the same call.
        if (resultCode == 4){
            setResult(4,intent);
            finish();
        }
        String path;
        File file;
        Uri uri;
        switch (requestCode) {
            // Request code 3 comes from startCamera. The camera file is decoded, clipped, and
            // saved back over its own path before the upload after the switch.
            case 3: {//拍照返回
                file = photoHandler.getCameraFile();
                bitmap = BitmapUtil.getClipBitmap(file.getPath());
                if (bitmap == null){
                    return;
                }
                //保存图片到本地
                path = photoHandler.saveBitmap(bitmap, file.getPath());
                if (path == "") {
                    TCToastUtils.showToast(this, "图片不存在");
                    return;
                }
                LogUtil.Companion.getInstance().d("url."+ path);
                break;
            }
            case 4: {//从相册选择返回
                if (intent == null) {
                    webView.callHandler("getFileInfo","");
                    return;
                } else {
                    path = photoHandler.getImagePath(intent);
                    bitmap = BitmapUtil.getClipBitmap(path);
                    uri = intent.getData();
                    if (uri.toString().contains("file://")) {
                        bitmap = BitmapUtil.getClipBitmap(uri.getPath());
                        path = photoHandler.saveBitmap(bitmap, uri.getPath());
                        if (path == "") {
                            TCToastUtils.showToast(this, "图片不存在");
                            return;
                        }
                    } else {
                        if (path == null || path.equals("")) {
                            TCToastUtils.showToast(this, "选择图片不支持");
                            return;
                        }
                        bitmap = BitmapUtil.getClipBitmap(path);
                        path = photoHandler.saveImage(path, bitmap);
                        if (path == "") {
                            return;
                        }else {
                            LogUtil.Companion.getInstance().d("url."+ path);
                        }
                    }
                }
                break;
            }
            // Request code 5 comes from the file chooser. This case never reaches the uploadFile
            // call after the switch, because every branch returns.
            case 5: {//选择文件返回
                if (intent == null) {
                    webView.callHandler("getFileInfo","");
                    return;
                } else {
                    uri = intent.getData();
                    path = photoHandler.getFilePath(this, uri);

                    if (path == null || path.equals("")) {
                        return;
                    }else {
                        try {
                            long size = (new File(path)).length();
                            // The limit is 100 × 1024 × 1024 = 104,857,600 bytes, so a file of
                            // 104,857,601 bytes is refused with a toast and not uploaded.
                            if ((size > 100 * 1024 * 1024)) {
                                TCToastUtils.showToast(this, "文件大于100M");
                                return;
                            }
                            if (path != null) {
                                uploadFile(path);
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
            default:
                // Any other request code, such as the permission screen's, is ignored here.
                return;
        }
        // Only cases 3 and 4 break out of the switch, so path here is the saved image path.
        uploadFile(path);
    }

    @Override
    public void onBackPressed() {
        // Unless the page asked to intercept, back walks the web history first. Only at the first
        // page does it set result 5 and let the default behaviour close the screen.
        if (operation.equals("1")) {
            webView.notifyHandler("isClickClose");
        }else {
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                setResult(5);
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Keeps the WebView's paused or running state in step with the activity.
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Frees the WebView when the activity is destroyed; it cannot be used after this.
            webView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // Same order as onBackPressed, except that at the first page it finishes without setting
        // result 5.
        if (view.getId() == R.id.title_left_icon){
            if (operation.equals("1")){
                webView.notifyHandler("isClickClose");
            }else {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        }
    }

    @Override
    public void startCamera() {
        // Called from the TCCameraUtil dialog; request code 3 routes the photo to case 3 of
        // onActivityResult.
        releaseBitmap(bitmap);
        photoHandler.openCamera(3);
    }

    @Override
    public void startPhoto() {
        // Called from the TCCameraUtil dialog; request code 4 routes the chosen image to case 4 of
        // onActivityResult.
        releaseBitmap(bitmap);
        photoHandler.openAlbum(4);
    }
}
