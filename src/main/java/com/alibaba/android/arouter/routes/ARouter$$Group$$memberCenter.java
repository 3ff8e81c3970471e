/*
 * Registers the memberCenter group's one route, mapping the phone login path to LoginPhoneActivity
 * from the login module. It declares no extras, so its parameter map is null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soltalia.loginmodule.login.LoginPhoneActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

public class ARouter$$Group$$memberCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/memberCenter/gb/loginPhone/Activity", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/memberCenter/gb/loginPhone/Activity", "memberCenter", null, -1, -2147483648));
  }
}
