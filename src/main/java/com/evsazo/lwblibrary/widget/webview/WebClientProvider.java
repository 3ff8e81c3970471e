/*
 * Lets a caller supply its own WebViewClient and WebChromeClient for a web view.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * 提供自定义的WebViewClient、WebChromeClient；为null时用CustomWebView的默认实现
 */
public interface WebClientProvider {

    WebChromeClient getWebChromeClient();

    WebViewClient getWebViewClient();
}
