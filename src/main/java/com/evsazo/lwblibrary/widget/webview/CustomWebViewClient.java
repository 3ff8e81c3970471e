package com.evsazo.lwblibrary.widget.webview;

/**
 * 页面自定义的WebViewClient
 */
public class CustomWebViewClient extends BaseWebViewClient {
}
