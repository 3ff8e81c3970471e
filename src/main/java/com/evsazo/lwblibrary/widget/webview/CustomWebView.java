/*
 * Extends the JavaScript-bridge WebView with a scroll-following progress bar, page-callable native
 * handlers and a standard set of clients and settings. The constructor builds the bar and
 * registers the bridge handlers, so pages can call them as soon as anything loads.
 * setCustomClients then installs the chrome and page clients and assigns webSettings, which
 * onPageFinished later reads, so it must run before the first page finishes. The loadNetworkImage
 * flag links the two steps: network images are blocked at setup and unblocked when a page
 * finishes. Several handlers cast the stored context to Activity, so the view needs an Activity
 * context.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsazo.lwblibrary.R;
import com.evsazo.lwblibrary.app.App;
import com.evsazo.lwblibrary.bean.user.UserInfoCache;
import com.evsazo.lwblibrary.statistical.Analytics;
import com.evsazo.lwblibrary.utils.BtnClickUtil;
import com.evsazo.lwblibrary.utils.ScreenUtil;
import com.evsazo.lwblibrary.utils.TCSystemUtil;
import com.evsazo.lwblibrary.wxapi.WxShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义WebView
 */

public class CustomWebView extends WVJBWebView {

    private static final String[] chooserOptions = {"拍照", "相簿"};

    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser, so that whatever
     * answers the chooser dialog can deliver the result later.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * When this is null, every file request is answered at once as cancelled instead of showing a
     * dialog.
     */
    private Dialog fileChooserDialog;

    private ValueCallback<Uri> uploadMessage;

    /**
     * Assigned only in setCustomClients. Both built-in page clients read it in onPageFinished.
     */
    private WebSettings webSettings;

    /**
     * Defaults to true, so scrollTo pins the view to the origin until setKeepScrollAtTop(false) is
     * called.
     */
    private boolean keepScrollAtTop = true;
    private boolean showProgressBar = true;
    /**
     * Read twice: when setCustomClients runs, to block network images, and after each page
     * finishes, to unblock them.
     */
    public boolean loadNetworkImage = false;

    private Context context;

    private ProgressBar progressBar;

    public CustomWebView(Context context, AttributeSet attr) {
        super(context, attr);

        // The bar is 5 px tall and placed at (0,0) with AbsoluteLayout params, because WebView
        // lays out children as an AbsoluteLayout. onScrollChanged casts these params back, so they
        // must stay AbsoluteLayout.LayoutParams.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        Drawable drawable = context.getResources().getDrawable(R.drawable.webview_progress);
        progressBar.setProgressDrawable(drawable);
        // Field initializers have run by this point and nothing has changed showProgressBar, so
        // the bar is added here.
        if (showProgressBar) {
            addView(progressBar);
        }

        // Kept for the handlers and clients, which cast it to Activity for sharing, analytics and
        // the routes that finish the current screen.
        this.context = context;

        initContext(context);
        // Registering in the constructor makes every handler name available before the first page
        // loads.
        registerBridgeHandlers();
        initState();
    }

    private void initContext(Context context) {

    }


    private void initState() {

    }


    /**
     * 为懒加载图片注入点击查看大图js
     */
    private void injectLazyLoadScript(WebView webView) {
        // The script gathers the src and alt of every .lazy-loading element into one array. It
        // then gives each element an onclick that calls the bridge handler openPhotos with the
        // clicked src, the whole array, and the string "true" or "false" for whether its parent is
        // an anchor.
        String script = "javascript:" +
                "var objs=document.querySelectorAll('.lazy-loading');" +
                "var img=new Array();" +
                "for(var i=0;i<objs.length;i++){var obj={};obj.src=objs[i].src;obj.alt=objs[i].alt;img.push(obj)}" +
                "for(var i=0;i<objs.length;i++){" +
                "objs[i].onclick=function(){console.log(img);var obj=img[0];var src=this.src;var link=(this.parentElement.tagName=='A').toString();" +
                "setupWebViewJavascriptBridge(function(bridge){bridge.callHandler('openPhotos',{" +
                "'image':src," +
                "'images':img," +
                "'hasLink':link," +
                "},function responseCallback(responseData){responseCallback(data)})})}}";
        // A javascript: URL runs the script inside the current document without navigating away
        // from it.
        webView.loadUrl(script);
    }


    //正常页面跳转（ARouter）
    private void navigateToPage(Object data, ResponseCallback responseCallback) {
        // The url field picks the route. Every branch moves on only when BtnClickUtil.isFastClick
        // returns true; otherwise it returns without navigating.
        JSONObject jsonObject = JSON.parseObject(data.toString());
        String url = jsonObject.getString("url");
        Postcard postcard;

        // Absolute http or https addresses are not treated as routes. They open in the in-app web
        // page route, with the address passed as the url extra.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (BtnClickUtil.isFastClick(context, this)) {
                postcard = ARouter.getInstance().build("/g_common/webview/activity")
                        .withString("url", url);
            } else {
                return;
            }

        } else if (url.equals("/guobao/order/pay/Activity")) {
            if (BtnClickUtil.isFastClick(context, this)) {
                //支付
                String orderId = jsonObject.getString("orderId");
                // getInteger returns a boxed value that is unboxed here, so the page must send
                // isZeroProduct for this route.
                int isZeroProduct = jsonObject.getInteger("isZeroProduct");
                // Comparing with Boolean.TRUE makes a missing or null isCreateGroup read as false
                // rather than throwing.
                boolean isCreateGroup = Boolean.TRUE.equals(jsonObject.getBoolean("isCreateGroup"));
                postcard = ARouter.getInstance().build(url)
                        .withString("orderId", orderId)
                        .withInt("isZeroProduct", isZeroProduct)
                        .withBoolean("isCreateGroup", isCreateGroup);

            } else {
                return;
            }
        } else if(url.equals("/guobao/orderDetail/Activity")) {
            if (BtnClickUtil.isFastClick(context, this)) {
                String orderId = jsonObject.getString("orderId");
                String id = jsonObject.getString("id");
                postcard = ARouter.getInstance().build(url)
                        .withString("orderId", orderId)
                        .withString("id", id);
            } else {
                return;
            }
        } else if(url.equals("/guobao/main/activity")) {
            // The main-screen branches navigate themselves, finish the current Activity and return
            // before the shared navigation call. The extras pick the tab: home sends from=1 and
            // index=0.
            if (BtnClickUtil.isFastClick(context, this)) {
                //首页
                ARouter.getInstance().build(url)
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withInt("from", 1)
                        .withInt("index", 0)
                        .navigation();
                ((Activity)context).finish();
                return;
            } else {
                return;
            }
        } else if(url.equals("/guobao/main/shopping/cart/fragment")) {
            //购物车
            if (BtnClickUtil.isFastClick(context, this)) {
                // The cart route has no screen of its own here. It reopens the main route with
                // from=1 and index=2.
                ARouter.getInstance().build("/guobao/main/activity")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withInt("from", 1)
                        .withInt("index", 2)
                        .navigation();
                ((Activity)context).finish();
                return;
            } else {
                return;
            }
        } else if (url.equals("/guobao/main/release/fragment")){
            if (BtnClickUtil.isFastClick(context, this)) {
                // The release route also opens the main route at index 2, but sends no from extra.
                ARouter.getInstance().build("/guobao/main/activity")
                        .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withInt("index", 2)
                        .navigation();
                ((Activity)context).finish();
                return;
            } else {
                return;
            }
        } else if(url.equals("/guobao/measurement/img/Activity")){
            // 跳晒图
            String id = jsonObject.getString("id");
            if(BtnClickUtil.isFastClick(context, this)){
                postcard = ARouter.getInstance().build(url)
                        .withString("id", id);
            } else {
                return;
            }
        }else if(url.equals("/guobao/measurement/video/Activity")){
            //跳转视频详情
            String id = jsonObject.getString("id");
            if(BtnClickUtil.isFastClick(context, this)){
                postcard = ARouter.getInstance().build(url)
                        .withString("id", id);
            } else {
                return;
            }
        }else if(url.equals("/base/bigImg/Activity")){
            //打开大图
            if(BtnClickUtil.isFastClick(context, this)){
                // getIntValue yields 0 when index is missing. For example, imgs ["a.jpg","b.jpg"]
                // with index 1 fills the list with both names and sends index=1.
                int index = jsonObject.getIntValue("index");
                JSONArray imgs = jsonObject.getJSONArray("imgs");
                // A missing or empty imgs array leads to no navigation at all.
                if(imgs != null && imgs.size() > 0){

                    List<String> imgStr = new ArrayList<>();

                    for(int i = 0; i< imgs.size(); i++){
                        imgStr.add(imgs.getString(i));
                    }

                    // The image list travels through the static App.bigImageUrls instead of an
                    // extra. Clearing it first means it holds only this request's images.
                    App.bigImageUrls.clear();
                    App.bigImageUrls.addAll(imgStr);
                    postcard = ARouter.getInstance().build(url)
                            .withInt("index", index);

                } else {
                    return;
                }
            } else {

                return;
            }
        } else if(url.equals("/memberCenter/gb/order/Activity")){
            //跳转订单
            String orderId = jsonObject.getString("orderId");

            if(BtnClickUtil.isFastClick(context, this)){
                postcard = ARouter.getInstance().build(url)
                        .withString("orderId", orderId);

            } else {

                return;
            }
        } else if(url.equals("/guobao/goodsDetail/activity")){
            //跳转商品详情
            String type = jsonObject.getString("type");
            String id = jsonObject.getString("id");

            if(BtnClickUtil.isFastClick(context, this)){
                postcard = ARouter.getInstance().build(url)
                        .withString("type", type)
                        .withString("id", id);

            } else {

                return;
            }
        }else {
            // Any other value is used unchanged as a route path, with no extras.
            if (BtnClickUtil.isFastClick(context, this)) {
                postcard = ARouter.getInstance().build(url);

            } else {
                return;
            }
        }

        // One navigation serves every branch that built a postcard. The main-screen branches never
        // reach this line.
        postcard.navigation();
    }

    //注册与H5交互对象
    private void registerBridgeHandlers() {
        // Each name here is what the page passes to bridge.callHandler. The lambdas forward the
        // raw data and the response callback unchanged.
        registerHandler("getAppInfo", (data, responseCallback) -> {
            handleGetAppInfo(data, responseCallback);

        });

        registerHandler("statisticsData", (data, responseCallback) -> {
            handleStatisticsData(data, responseCallback);

        });

        registerHandler("getUserToken", (data, responseCallback) -> {
            handleGetUserToken(data, responseCallback);

        });

        registerHandler("wxShare", (data, responseCallback) -> {
            handleWxShare(data, responseCallback);
        });

        registerHandler("addCart", (data, responseCallback) -> {
            handleAddCart(data, responseCallback);
        });


        registerHandler("openPage", (data, responseCallback) -> {
            navigateToPage(data, responseCallback);
        });

    }

    private static void handleAddCart(Object data, ResponseCallback responseCallback) {
    }


    /**
     * Reads url, shareImg, shareTitle, type and ptogramType from the page's JSON. It then calls
     * one WxShareUtil method, with mbType as the last argument in every case.
     */
    private void handleWxShare(Object data, ResponseCallback responseCallback) {
        JSONObject jsonObject = JSON.parseObject(data.toString());
        String url = jsonObject.getString("url");
        String shareImg = jsonObject.getString("shareImg");//分享图
        String title = jsonObject.getString("shareTitle");  //分享标题
        // Both type and ptogramType are unboxed, so the page must send them or parsing this
        // request throws.
        int type = jsonObject.getInteger("type");
        int mbType = jsonObject.getInteger("ptogramType");

        // type 1 shares with an image when shareImg is non-empty and without one otherwise. type 2
        // calls shareProgram, and any other value calls shareDefault.
        if (type == 1) {
            if (shareImg != null && !shareImg.equals("")) {
                //添加oss图片压缩参数
                if (!shareImg.contains("image/resize,h_200,m_lfit")) {
                    // For example, a.jpg becomes a.jpg?x-oss-process=image/resize,h_200,m_lfit.
                    // The contains check stops the suffix being added twice.
                    shareImg = shareImg + "?x-oss-process=image/resize,h_200,m_lfit";
                }
                WxShareUtil.shareWithImage((Activity) context, url, title, shareImg, mbType);
            } else {
                WxShareUtil.shareWithoutImage((Activity) context, url, mbType);
            }
        } else if (type == 2) {
            WxShareUtil.shareProgram((Activity) context, url, mbType);
        } else {
            WxShareUtil.shareDefault((Activity) context, url, mbType);
        }
    }


    /**
     * Replies with an empty string when the cached token is empty. Otherwise it replies with the
     * whole cached user info as text, not the token alone.
     */
    private void handleGetUserToken(Object data, ResponseCallback responseCallback) {
        String token = UserInfoCache.getToken(context);
        if (token.equals("")) {
            responseCallback.respond("");
        } else {
            responseCallback.respond(UserInfoCache.getUserInfo(context).toString());
        }
    }


    private void handleStatisticsData(Object data, ResponseCallback responseCallback) {

        // An empty String payload returns before parsing, and no response is sent to the page.
        if (data == null || data.equals("")) {
            return;
        }

        JSONObject jsonObject = JSON.parseObject(data.toString());
        String module = jsonObject.getString("module");
        String pageCode = jsonObject.getString("pageCode");
        String type = jsonObject.getString("type");
        JSONObject eventData = jsonObject.getJSONObject("data");
        // Keys the page omits are passed on as null; the nested data object is forwarded as it is.
        Analytics.reportEvent((Activity) context, type, module, pageCode, eventData);
    }


    /**
     * Replies with a JSONObject holding platform, status-bar height, app version, model id,
     * channel, a device identifier and screen height.
     */
    private void handleGetAppInfo(Object data, ResponseCallback responseCallback) {

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("os", "android");

        jsonObject.put("statusHeight", ScreenUtil.getStatusBarHeight(context));
        jsonObject.put("appVersionCode", App.versionCode);
        jsonObject.put("appVersionName", App.versionName);
        // uuid carries the same getModelId value that may also be sent as imei below.
        jsonObject.put("uuid", TCSystemUtil.getModelId(context));
        jsonObject.put("channel", TCSystemUtil.getChannel(context));

        // Exactly one device identifier is added. Below Android 10 it is the model id under imei.
        // From Android 10 on it is App.oaid under oaid when App.isSupportOaid is set, and
        // otherwise the model id under imei.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            jsonObject.put("imei", TCSystemUtil.getModelId(context));
        } else {
            if(App.isSupportOaid){
                jsonObject.put("oaid", App.oaid);
            } else {
                jsonObject.put("imei", TCSystemUtil.getModelId(context));
            }
        }

        jsonObject.put("phoneHeight", ScreenUtil.getScreenHeight(context));
        responseCallback.respond(jsonObject);
    }


    /**
     * 询问用户是否允许该网页获取位置，不保存选择
     */
    private void askLocation(String origin, GeolocationPermissions.Callback callback) {
        // Each button or a cancel invokes the callback once with retain set to false. The answer
        // is therefore not stored, and the next request from the same origin prompts again.
        new AlertDialog.Builder(context)
                .setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }

    //设置自定义WebViewClient和WebChromeClient
    public void setCustomClients(WebClientProvider clients) {
        // The provider's chrome client wins only when both the provider and its client are
        // non-null. The two built-in fallbacks are identical, so a null provider and a provider
        // returning null behave the same.
        setWebChromeClient(clients != null
                ? clients.getWebChromeClient() != null ? clients.getWebChromeClient() : new WebChromeClient() {

            // Returning true tells WebView that this code owns filePathCallback, which must
            // receive exactly one onReceiveValue.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileUploadCallback = filePathCallback;

                if (fileChooserDialog != null) {
                    fileChooserDialog.show();
                } else {
                    // No chooser: answered as cancelled, so the page's next request is not blocked.
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            public void onHideCustomView() {
                super.onHideCustomView();


            }

            //定位前询问用户
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                askLocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar reflects load progress on a 0 to 100 scale. For example, 40 shows it at
                // 40 percent, and 100 hides it until the next load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);

                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);

            }
        } : new WebChromeClient() {

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileUploadCallback = filePathCallback;

                if (fileChooserDialog != null) {
                    fileChooserDialog.show();
                } else {
                    // No chooser: answered as cancelled, so the page's next request is not blocked.
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            public void onHideCustomView() {
                super.onHideCustomView();


            }

            //定位前询问用户
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                askLocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);

                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);

            }
        });

        // As with the chrome client, the provider's page client is used only when both the
        // provider and its client are non-null. Otherwise one of two identical built-in clients is
        // used.
        setWebViewClient(clients != null
                ? clients.getWebViewClient() != null ? clients.getWebViewClient() : new BaseWebViewClient() {

            private String currentUrl;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Each page callback is forwarded to pageListener only when one is set, so the
                // listener is optional.
                if (pageListener != null) {

                    pageListener.onResourceLoaded(url);

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (pageListener != null) {

                    pageListener.onPageFinished(view, url);
                }

                // Paired with the blocking done at setup: text renders first, and network images
                // load once the page has finished.
                if (loadNetworkImage) {
                    webSettings.setBlockNetworkImage(false);
                }

                //注入图片点击js
                injectLazyLoadScript(view);
                // Runs the page's own App.resize with the body height in CSS pixels. The page must
                // define a global App with a resize function for this to do anything.
                loadPageUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                currentUrl = url;

                if (pageListener != null) {

                    pageListener.onPageStarted(view, url);

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);


            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }
        } : new BaseWebViewClient() {

            private String currentUrl;

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Same forwarding as the provider-less branch above. pageListener may be set or
                // replaced at any time, because it is read on each callback.
                if (pageListener != null) {

                    pageListener.onResourceLoaded(url);

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (pageListener != null) {

                    pageListener.onPageFinished(view, url);
                }

                // Network images are unblocked only while loadNetworkImage is true at finish time.
                if (loadNetworkImage) {
                    webSettings.setBlockNetworkImage(false);
                }
                //注入图片点击js
                injectLazyLoadScript(view);
                // Runs after the image script, so the reported height is taken once that script
                // has run.
                loadPageUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                currentUrl = url;

                if (pageListener != null) {

                    pageListener.onPageStarted(view, url);

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);


            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {


                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        // Starts pages at 50 percent scale.
        setInitialScale(50);

        webSettings = this.getSettings();
        // Blocking happens only if setNetworkImage(true) was called before this method. Setting
        // the flag later skips the blocking but still unblocks on finish.
        if (loadNetworkImage) {
            webSettings.setBlockNetworkImage(true);
        }

        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
        // 设置此属性,可任意比例缩放。网页自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // SINGLE_COLUMN layout, together with the wide viewport and overview mode, fits page
        // content to the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置此属性,页面自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Zoom support is turned off, so the built-in controls enabled above have no effect, and
        // their on-screen buttons are hidden as well.
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // getDir creates the private directory if it does not exist. The geolocation database and
        // the app cache both use this path.
        String appCachePath = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);
        // This later call wins over the earlier true, leaving the application cache off.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultFontSize(18);

        // 设置playing音频需要用户手动点击
        webSettings.setMediaPlaybackRequiresUserGesture(true);

        // HTTPS页面不加载HTTP内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        requestFocus();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void loadPageUrl(String url) {
        super.loadUrl(url);
    }


    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private OverScrollListener overScrollListener;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (overScrollListener != null) {

            overScrollListener.onScrollY(scrollY);
        }
    }


    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Children of a WebView scroll with its content. Moving the bar to the current scroll
        // offset keeps it at the visible top: after scrolling to t=300, the bar sits at y=300.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();

        params.x = l;//这个x,y为progressbar的位置,与网页的滚动同步
        params.y = t;

        progressBar.setLayoutParams(params);

        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void scrollTo(int x, int y) {
        // While keepScrollAtTop is true, every request lands at the origin. For example,
        // scrollTo(0, 500) ends at (0, 0).
        if (keepScrollAtTop) {
            super.scrollTo(0, 0);
        } else {

            super.scrollTo(x, y);
        }
    }

    public void setKeepScrollAtTop(boolean keepScrollAtTop) {
        this.keepScrollAtTop = keepScrollAtTop;
    }


    private long lastClickTime = 0;


    public void setNetworkImage(boolean loadNetworkImage) {
        this.loadNetworkImage = loadNetworkImage;
    }

    /**
     * Public and nullable. Both built-in page clients check it before each call.
     */
    public WebPageListener pageListener;

    public void setWebPageListener(WebPageListener listener) {
        pageListener = listener;
    }


    public void setShowPro(boolean flag) {

    }

    /**
     * Receives the vertical offset from each onOverScrolled call, once a listener is set.
     */
    public interface OverScrollListener {
        void onScrollY(int scrollY);
    }

    /**
     * Receives, through the built-in page clients, the start of each page load, each resource
     * loaded and each page finish.
     */
    public interface WebPageListener {

        void onPageStarted(WebView webView, String url);

        void onResourceLoaded(String url);

        void onPageFinished(WebView webView, String url);
    }
}
