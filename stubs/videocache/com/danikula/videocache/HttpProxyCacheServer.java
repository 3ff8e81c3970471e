/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served): no local
 * proxy and no cache; getProxyUrl hands back the address it is given.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
