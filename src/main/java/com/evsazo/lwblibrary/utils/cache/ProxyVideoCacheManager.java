/*
 * Creates the video cache proxy on the first request and returns the same one afterwards. It is
 * built from the application context rather than from the caller's context.
 */
package com.evsazo.lwblibrary.utils.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/** The one video cache proxy of the app. */
public class ProxyVideoCacheManager {

    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
