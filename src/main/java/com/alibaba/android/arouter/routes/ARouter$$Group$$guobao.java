/*
 * Fills the guobao group's route table. Each entry maps a path string to a RouteMeta that names
 * the activity to open, the path, the group name and, for some pages, the extras' names with their
 * type codes. The router passes in its own map and later looks up routes in that map by path. An
 * entry whose parameter map is null declares no extras to inject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.caltavex.guobao.MainActivity;
import com.caltavex.guobao.order.OrderDetailActivity;
import com.caltavex.guobao.ui.cart.PayDetailActivity;
import com.caltavex.guobao.manfacturer.ManufacturerHotListActivity;
import com.caltavex.guobao.search.SearchActivity;
import com.caltavex.guobao.ui.measurement.MeasurementDetailActivity;
import com.caltavex.guobao.ui.measurement.MeasurementImgDetailActivity;
import com.caltavex.guobao.ui.measurement.MyFansListActivity;
import java.lang.Override;
import java.lang.String;
import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$guobao implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The from and index keys carry the type code that MainActivity$$ARouter$$Autowired reads back
    // with getIntExtra. The last two arguments, -1 and Integer.MIN_VALUE, are the route's priority
    // and extra value, and they are the same in every entry here.
    atlas.put("/guobao/main/activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/guobao/main/activity", "guobao", new HashMap<String, Integer>(){{put("from", 3); put("index", 3); }}, -1, -2147483648));
    atlas.put("/guobao/orderDetail/Activity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/guobao/orderdetail/activity", "guobao", new HashMap<String, Integer>(){{put("orderId", 8); put("id", 8); }}, -1, -2147483648));
    // The pay route declares three extras. isZeroProduct has the same code, 3, as from and index,
    // while orderId and isCreateGroup carry codes 8 and 0.
    atlas.put("/guobao/order/pay/Activity", RouteMeta.build(RouteType.ACTIVITY, PayDetailActivity.class, "/guobao/order/pay/activity", "guobao", new HashMap<String, Integer>(){{put("orderId", 8); put("isZeroProduct", 3); put("isCreateGroup", 0); }}, -1, -2147483648));
    atlas.put("/guobao/search/activity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/guobao/search/activity", "guobao", null, -1, -2147483648));
    atlas.put("/guobao/manufacturerHotList/Activity", RouteMeta.build(RouteType.ACTIVITY, ManufacturerHotListActivity.class, "/guobao/manufacturerHotList/Activity", "guobao", null, -1, -2147483648));
    atlas.put("/guobao/measurement/img/Activity", RouteMeta.build(RouteType.ACTIVITY, MeasurementImgDetailActivity.class, "/guobao/measurement/img/Activity", "guobao", new HashMap<String, Integer>(){{put("id", 8); }}, -1, -2147483648));
    atlas.put("/guobao/measurement/video/Activity", RouteMeta.build(RouteType.ACTIVITY, MeasurementDetailActivity.class, "/guobao/measurement/video/Activity", "guobao", null, -1, -2147483648));
    atlas.put("/guobao/fans/list/Activity", RouteMeta.build(RouteType.ACTIVITY, MyFansListActivity.class, "/guobao/fans/list/Activity", "guobao", null, -1, -2147483648));
  }
}
