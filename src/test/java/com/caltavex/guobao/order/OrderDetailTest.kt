package com.caltavex.guobao.order

import android.app.Activity
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.caltavex.guobao.AppRes.ViewIds
import com.caltavex.guobao.R
import com.caltavex.guobao.ShopStub
import com.evsazo.lwblibrary.widget.dialog.ConfirmDialog
import com.evsazo.lwblibrary.widget.listview.SDListView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The order screen, opened by its route as the order list sends it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {

    @Before
    fun setUp() {
        ShopStub.reset()
    }

    private fun open(orderId: String, lineId: String): OrderDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopStub.signIn(host, "token-alice")
        ARouter.getInstance().build("/guobao/orderDetail/Activity")
            .withString("orderId", orderId).withString("id", lineId).navigation(host)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShopStub.waitUntil { detail.text(ViewIds.orderNoTxt).isNotEmpty() }
        return detail
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun order(orderId: String) = ShopStub.server.orders().map { it as JSONObject }.firstOrNull { it.getString("orderId") == orderId }

    private fun OrderDetailActivity.confirm(button: Int) {
        findViewById<TextView>(button).performClick()
        ShadowDialog.getShownDialogs().last { it is ConfirmDialog }.findViewById<TextView>(R.id.confirm_ok).performClick()
    }

    @Test
    fun theOrderLoadsByTheLineIdItIsSent() {
        val detail = open("501", "5011")
        assertEquals("GB2026121600501", detail.text(ViewIds.orderNoTxt))
        assertEquals("待付款", detail.text(ViewIds.orderStatusTxt))
        assertEquals("Alice", detail.text(ViewIds.receiverNameTxt))
        assertEquals(1, detail.findViewById<SDListView>(ViewIds.goodsListView).adapter.count)
    }

    @Test
    fun cancelDeleteAndReceiptChangeTheOrderOnTheServer() {
        val unpaid = open("501", "5011")
        unpaid.confirm(ViewIds.cancelOrderBtn)
        ShopStub.waitUntil { unpaid.text(ViewIds.orderStatusTxt) == "交易关闭" }
        assertEquals(4, order("501")!!.getJSONArray("orderInfoList").getJSONObject(0).getIntValue("orderinfoStatus"))

        val shipped = open("503", "5031")
        shipped.confirm(ViewIds.confirmReceiptBtn)
        ShopStub.waitUntil { shipped.text(ViewIds.orderStatusTxt) == "交易完成" }

        val done = open("504", "5041")
        done.confirm(ViewIds.deleteOrderBtn)
        ShopStub.waitUntil { done.isFinishing }
        assertEquals(null, order("504"))
    }
}
