/*
 * Registers the single route of the g_common group: the web view path is mapped to WebViewActivity
 * together with the names and type codes of the three extras that page takes, so the router can
 * resolve the path once the group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.caltavex.guobao.WebViewActivity;
import java.lang.Override;
import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$g_common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/g_common/webview/activity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/g_common/webview/activity", "g_common", new HashMap<String, Integer>(){{put("showTop", 0); put("title", 8); put("url", 8); }}, -1, -2147483648));
  }
}
