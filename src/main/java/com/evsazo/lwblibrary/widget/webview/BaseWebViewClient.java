/*
 * After each page finishes loading, installs the JS bridge script into a WVJBWebView; other
 * WebViews are left alone.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完成后注入JS桥
 */
public class BaseWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WVJBWebView) {
            ((WVJBWebView) view).injectBridge();
        }
    }
}
