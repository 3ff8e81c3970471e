/*
 * ARouter calls inject on a MeasurementImgDetailActivity to set dynamicId from the intent extra
 * "id", keeping its current value when there are no extras or no such key.
 */
package com.caltavex.guobao.ui.measurement;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MeasurementImgDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MeasurementImgDetailActivity substitute = (MeasurementImgDetailActivity)target;
    // The key is "id", not the field's name.
    substitute.dynamicId = substitute.getIntent().getExtras() == null ? substitute.dynamicId : substitute.getIntent().getExtras().getString("id", substitute.dynamicId);
  }
}
