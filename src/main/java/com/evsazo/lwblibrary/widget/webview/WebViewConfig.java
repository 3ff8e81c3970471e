/*
 * WebClientProvider that returns the CustomWebViewClient it was given and no WebChromeClient.
 */
package com.evsazo.lwblibrary.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * WebView配置
 */
public class WebViewConfig implements WebClientProvider {

    private WebViewClient webViewClient;

    /**
     * The parameter is typed to CustomWebViewClient, so the stored client also injects the bridge
     * through BaseWebViewClient.
     */
    public void setWebViewClient(CustomWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // Always null; no chrome client is configured here.
        return null;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }
}
