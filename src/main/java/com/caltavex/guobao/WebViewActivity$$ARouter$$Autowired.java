/*
 * Copies the "url", "title" and "showTop" extras of a WebViewActivity's launching intent into its
 * fields, and keeps each field's current value when that extra, or the whole extras bundle, is
 * absent.
 */
package com.caltavex.guobao;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    // getBooleanExtra already falls back to the given default when the extra is missing, so this
    // line needs no null check on the bundle.
    substitute.showTop = substitute.getIntent().getBooleanExtra("showTop", substitute.showTop);
  }
}
