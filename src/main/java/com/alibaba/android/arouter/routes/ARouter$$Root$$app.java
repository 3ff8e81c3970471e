/*
 * Maps each of the three group names to the class that loads that group's routes. The router reads
 * this table first and loads a group class only when a path in that group is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("g_common", ARouter$$Group$$g_common.class);
    routes.put("guobao", ARouter$$Group$$guobao.class);
    routes.put("memberCenter", ARouter$$Group$$memberCenter.class);
  }
}
