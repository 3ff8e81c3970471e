/*
 * ARouter calls inject on a PayDetailActivity to copy the orderId, isZeroProduct and isCreateGroup
 * extras into its fields, each keeping its current value when absent.
 */
package com.caltavex.guobao.ui.cart;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayDetailActivity substitute = (PayDetailActivity)target;
    // getExtras is null when the intent has no extras, so orderId checks it first; the typed
    // getters below handle that themselves.
    substitute.orderId = substitute.getIntent().getExtras() == null ? substitute.orderId : substitute.getIntent().getExtras().getString("orderId", substitute.orderId);
    substitute.isZeroProduct = substitute.getIntent().getIntExtra("isZeroProduct", substitute.isZeroProduct);
    substitute.isCreateGroup = substitute.getIntent().getBooleanExtra("isCreateGroup", substitute.isCreateGroup);
  }
}
