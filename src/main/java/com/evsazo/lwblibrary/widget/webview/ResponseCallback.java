/*
 * Receives the data a handler returns, which goes back to the page as responseData.
 */
package com.evsazo.lwblibrary.widget.webview;

/**
 * 回应H5的一次调用
 */
public interface ResponseCallback {

    void respond(Object data);
}
