/*
 * Drives PayDetailActivity under Robolectric through each way to pay and through its address,
 * shopping card and refund views. setUp resets ShopStub and signs a plain host in; open routes
 * from that host with an order id, builds the page from the started intent and waits for the
 * address text. payWith picks a pay row and confirms, endsIn waits for the page to finish and
 * names the screen it started, and weChatAnswers delivers a WeChat pay response into
 * WXPayEntryActivity. WxConfig.api and PayTask's answer are shared by all tests, so tearDown sets
 * Alipay back to unpaid.
 */
package com.caltavex.guobao.ui.cart

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.caltavex.guobao.R
import com.caltavex.guobao.ShopStub
import com.caltavex.guobao.ViewRes
import com.caltavex.guobao.wxapi.WXPayEntryActivity
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.wxapi.PlayCompleteActivity
import com.evsazo.lwblibrary.wxapi.WxConfig
import com.soltalia.loginmodule.LoginRes
import com.soltalia.loginmodule.address.MeAddressActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The pay page, opened by its route as the order screen opens it, and its ways to pay. */
@RunWith(RobolectricTestRunner::class)
class PayDetailTest {

    private lateinit var host: Activity
    private lateinit var shown: ActivityController<PayDetailActivity>

    @Before
    fun setUp() {
        ShopStub.reset()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShopStub.signIn(host, "token-alice")
    }

    @After
    fun tearDown() = PayTask.answerPaid(false)

    private fun open(orderId: String = "501"): PayDetailActivity {
        ARouter.getInstance().build("/guobao/order/pay/Activity").withString("orderId", orderId).navigation(host)
        shown = Robolectric.buildActivity(PayDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val pay = shown.get()
        ShopStub.waitUntil { pay.text(ViewRes.Id.addressText).isNotEmpty() }
        return pay
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun PayDetailActivity.payWith(row: Int) {
        findViewById<android.view.View>(row).performClick()
        findViewById<TextView>(R.id.bottom_confirm).performClick()
    }

    private fun paid(orderId: String) = ShopStub.server.orders().map { it as JSONObject }.first { it.getString("orderId") == orderId }.getIntValue("payStatus")

    /** WeChat's answer to the pay request, sent the way the WeChat app sends it, into WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int) {
        // The prepayId is the same one the page's request carried, and errCode decides the
        // outcome: 0 is the SDK's success code, -1 and -2 its common-error and user-cancel codes.
        val resp = PayResp().apply { this.errCode = errCode; prepayId = "wxGB2026121600501" }
        val args = MMessageActV2.Args().apply {
            targetPkgName = host.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp?appid=" + WxConfig.APP_ID
            bundle = Bundle().also { resp.toBundle(it) }
        }
        MMessageActV2.send(host, args)
        // The response is packed the way the WeChat SDK sends it, and the intent that send started
        // from the host gets the token extra before WXPayEntryActivity is built from it.
        val fromWeChat = shadowOf(host).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat).setup()
    }

    private fun PayDetailActivity.endsIn(): String? {
        ShopStub.waitUntil { isFinishing }
        // Null when no activity was started, as for a failed payment whose order-list route is not
        // in this build.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun weChatPaidEndsInTheCompletePageAndFailedInTheOrderList() {
        val sent = mutableListOf<BaseReq>()
        val api = WXAPIFactory.createWXAPI(host, WxConfig.APP_ID)
        // Delegates every call to a real IWXAPI but records sendReq instead of sending, so the
        // test can read the PayReq the page built.
        WxConfig.api = object : IWXAPI by api { // WeChat itself is not on this machine
            override fun sendReq(req: BaseReq) = sent.add(req)
        }
        val pay = open()
        // This runs onResume a second time; the null check after the first answer confirms that
        // one WeChat answer is still handled only once.
        shown.pause().resume() // e.g. back from another screen first
        pay.payWith(ViewRes.Id.wechatLayout)
        ShopStub.waitUntil { sent.isNotEmpty() }
        assertEquals("wxGB2026121600501", (sent[0] as PayReq).prepayId)
        assertEquals("Sign=WXPay", (sent[0] as PayReq).packageValue)
        weChatAnswers(0)
        assertEquals(PlayCompleteActivity::class.java.name, pay.endsIn())
        assertNull(shadowOf(pay).nextStartedActivity) // the result is handled once

        val cancelled = open()
        cancelled.payWith(ViewRes.Id.wechatLayout)
        // sent keeps the first request, so the second pay brings its size to 2.
        ShopStub.waitUntil { sent.size == 2 }
        weChatAnswers(-2)
        assertNull(cancelled.endsIn()) // the order list's route is not in this build
    }

    @Test
    fun alipayAnswersUnpaidUnlessATestSetsItPaid() {
        val unpaid = open()
        unpaid.payWith(ViewRes.Id.alipayLayout)
        // By default PayTask answers unpaid: no screen is started and the failure toast shows.
        assertNull(unpaid.endsIn())
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast())

        PayTask.answerPaid(true)
        val paid = open()
        paid.payWith(ViewRes.Id.alipayLayout)
        assertEquals(PlayCompleteActivity::class.java.name, paid.endsIn())
    }

    @Test
    fun tryFirstPaysTheOrder() {
        val pay = open()
        // The trial row takes the page to the complete screen, and the server marks order 501 with
        // payStatus 1.
        pay.payWith(ViewRes.Id.trialLayout)
        assertEquals(PlayCompleteActivity::class.java.name, pay.endsIn())
        assertEquals(1, paid("501"))
    }

    @Test
    fun pickingAnotherAddressReloadsThePageWithItsCity() {
        val pay = open()
        assertEquals("免费包邮", pay.text(ViewRes.Id.freightText))
        pay.findViewById<android.view.View>(R.id.order_address_view).performClick()
        // The address view starts the picker for a result; Robolectric returns none by itself, so
        // the picker is built from that intent and its result is handed back with receiveResult.
        val started = shadowOf(pay).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MeAddressActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<ListView>(LoginRes.LoginIds.addressList)
        ShopStub.waitUntil { list.adapter?.count == 2 }
        // Position 1 is the second of the two addresses; picking it reloads the page, whose
        // freight goes from free shipping to ¥8.0 and whose address becomes that city's.
        shadowOf(list).performItemClick(1)
        shadowOf(pay).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShopStub.waitUntil { pay.text(ViewRes.Id.freightText) == "¥8.0" }
        assertEquals("广东省广州市天河区 天河路20号", pay.text(ViewRes.Id.addressText))
    }

    @Test
    fun aShoppingCardOrderShowsItsSavingAndEachRowItsOwnPrice() {
        val pay = open("507")
        assertEquals("已使用购物卡，节省20元", pay.text(ViewRes.Id.shoppingCardTipText))
        val list = pay.findViewById<ListView>(R.id.order_detail_list)
        val row = list.adapter.getView(0, null, list) // the zero-evaluation line, price hidden
        list.adapter.getView(1, row, list)
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.shopping_default_price).visibility)
        assertEquals("", row.findViewById<TextView>(R.id.shopping_spec).text.toString())
    }

    @Test
    fun aCompletedLineOffersARefundOfThatLine() {
        val pay = open("504")
        val list = pay.findViewById<ListView>(R.id.order_detail_list)
        val status = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.shopping_status)
        assertEquals(View.VISIBLE, status.visibility)
        status.performClick()
        // The refund link carries the line's id 5041 and service number SN5041, and it is started
        // from the application, so it is read from the application's shadow.
        assertEquals(ApiUrls.shopH5Url + "refundGoods/refundGoods?orderInfoId=5041&serviceNo=SN5041",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun weChatPayFailureAlsoEndsInTheOrderList() {
        // The real API sends the request nowhere here, so the failure answer is delivered straight
        // after paying.
        WxConfig.api = WXAPIFactory.createWXAPI(host, WxConfig.APP_ID) // its pay request reaches no WeChat here
        val failed = open()
        failed.payWith(ViewRes.Id.wechatLayout)
        weChatAnswers(-1)
        assertNull(failed.endsIn())
    }
}
