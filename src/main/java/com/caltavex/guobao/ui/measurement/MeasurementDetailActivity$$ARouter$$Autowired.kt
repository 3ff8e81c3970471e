/*
 * Copies the "id" intent extra into MeasurementDetailActivity.dynamicId when inject runs. With no
 * extras bundle, or no "id" key, getString's default keeps the field's current value.
 */
package com.caltavex.guobao.ui.measurement

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MeasurementDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = target as MeasurementDetailActivity
        t.dynamicId = if (t.intent.extras == null) t.dynamicId else t.intent.extras!!.getString("id", t.dynamicId)
    }
}
