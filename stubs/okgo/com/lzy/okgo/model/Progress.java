/*
 * Stand-in for OkGo's Progress (com.lzy.net:okgo is not served): the download state that
 * HttpClient.downloadFile hands to EmptyCallback.onDownloadProgress.
 */
package com.lzy.okgo.model;

public class Progress {

    /** Bytes in the whole file; -1 when the server does not say. */
    public long totalSize = -1;

    /** Bytes written so far. */
    public long currentSize;
}
