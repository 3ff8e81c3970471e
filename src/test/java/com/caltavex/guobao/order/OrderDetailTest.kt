/*
 * Drives OrderDetailActivity under Robolectric and checks its views against the orders held by
 * ShopStub's server. open signs a plain host in, sends the route with the order and line ids,
 * builds the screen from the intent that navigation produced and waits for the order number.
 * confirm clicks a button and then the newest ConfirmDialog's OK, and order reads the result back
 * from the server.
 */
package com.caltavex.guobao.order

import android.app.Activity
import android.os.Looper
import android.view.View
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The order screen, opened by its route as the order list sends it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {

    /**
     * Controller of the last screen that open built, so lifecycle calls act on that screen only.
     */
    private lateinit var shown: ActivityController<OrderDetailActivity>

    @Before
    fun setUp() {
        ShopStub.reset()
    }

    private fun open(orderId: String, lineId: String): OrderDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopStub.signIn(host, "token-alice")
        ARouter.getInstance().build("/guobao/orderDetail/Activity")
            .withString("orderId", orderId).withString("id", lineId).navigation(host)
        // Robolectric starts nothing by itself, so the routed intent is taken from the host's
        // shadow and the screen is built from it by hand.
        shown = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val detail = shown.get()
        ShopStub.waitUntil { detail.text(ViewIds.orderNoTxt).isNotEmpty() }
        return detail
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Null once the order is gone from the server.
     */
    private fun order(orderId: String) = ShopStub.server.orders().map { it as JSONObject }.firstOrNull { it.getString("orderId") == orderId }

    /** Lets the countdown's next tick come, and runs what it posted. */
    private fun aSecondLater() {
        // The tick needs real time to pass; idling the main looper then runs what it posted before
        // the test asserts.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun OrderDetailActivity.confirm(button: Int) {
        findViewById<TextView>(button).performClick()
        // last throws if no ConfirmDialog is showing, so a button that opens no dialog fails the
        // test here.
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
        // Cancelling sets the first line's orderinfoStatus to 4 on the server.
        assertEquals(4, order("501")!!.getJSONArray("orderInfoList").getJSONObject(0).getIntValue("orderinfoStatus"))
        aSecondLater() // the countdown ended with the unpaid order
        assertEquals("买家取消了订单", unpaid.text(ViewIds.statusDescTxt))

        val shipped = open("503", "5031")
        shipped.confirm(ViewIds.confirmReceiptBtn)
        ShopStub.waitUntil { shipped.text(ViewIds.orderStatusTxt) == "交易完成" }

        val done = open("504", "5041")
        done.confirm(ViewIds.deleteOrderBtn)
        // Deleting closes the screen, and only after that is order 504 checked as removed.
        ShopStub.waitUntil { done.isFinishing }
        assertEquals(null, order("504"))
    }

    @Test
    fun theCountdownStopsWhenTheScreenCloses() {
        val detail = open("501", "5011")
        // Once the screen is destroyed the pay button is blanked; a tick still running would write
        // into it, so text that stays empty shows the countdown stopped.
        shown.pause().stop().destroy()
        detail.findViewById<TextView>(ViewIds.payBtn).text = ""
        aSecondLater()
        assertEquals("", detail.text(ViewIds.payBtn))
    }

    @Test
    fun twoCouponLinesShowTheOrdersDiscountsOnce() {
        val detail = open("506", "5061")
        // Order 506 has two coupon lines, yet each discount shows once and is not added up per
        // line.
        assertEquals("-5.0元", detail.text(ViewIds.platformDiscountTxt))
        assertEquals("-10.0元", detail.text(ViewIds.couponDiscountTxt))
    }

    @Test
    fun aRecycledRowShowsItsOwnPriceAndSpec() {
        val detail = open("507", "5071")
        val list = detail.findViewById<SDListView>(ViewIds.goodsListView)
        val row = list.adapter.getView(0, null, list) // the zero-evaluation line, price hidden
        list.adapter.getView(1, row, list)
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.shopping_default_price).visibility)
        assertEquals("¥89.0", row.findViewById<TextView>(R.id.shopping_default_price).text.toString())
        assertEquals("", row.findViewById<TextView>(R.id.shopping_spec).text.toString())
    }
}
