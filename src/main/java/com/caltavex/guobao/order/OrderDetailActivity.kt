/*
 * Shows one order's details and lets the user act on it. initLayout reads the order ids from the
 * launching intent, and initData sends orderInfoId to the order-info endpoint. The response fills
 * the address, time, payment, freight, goods-list and discount rows. The first goods item's
 * orderinfoStatus then picks the status texts and which action buttons are visible. The button
 * handlers built in initListeners open routed pages and H5 webviews, or confirm through dialogs
 * before calling OrderService. An unpaid order runs a one-second Timer countdown, which is
 * cancelled on every reload and in onDestroy.
 */
package com.caltavex.guobao.order

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.service.OrderService
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.TCTxtUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.dialog.BaseDialog
import com.evsazo.lwblibrary.widget.dialog.ConfirmDialog
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs
import com.evsazo.lwblibrary.widget.dialog.UploadDialog
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.caltavex.guobao.R
import com.caltavex.guobao.AppRes.ViewIds
import com.caltavex.guobao.model.OrderInfo
import com.caltavex.guobao.bean.shoppingcart.OrderGoodsBean
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * initData sends orderInfoId, which initLayout reads from the intent, so initLayout has to run
 * first. Most fields below are written only inside the onSuccess callback of initData. They are
 * then read by the click handlers and by the display code at the end of that same callback.
 */
class OrderDetailActivity : BaseActivity() {

    /**
     * Written from discountType.platformPrice by RECHARGE_COUPON, RETURN_COUPON, CASH_COUPON and
     * OLD_FOR_NEW items. A value above 0.0 shows the platform discount row as "-<amount>元".
     */
    private var platformDiscount: Double = 0.0

    /**
     * Written from discountType.oldForNewPrice only by an OLD_FOR_NEW item. Above 0.0 it fills and
     * shows the extra discount row; otherwise that row is hidden.
     */
    private var oldForNewDiscount: Double = 0.0

    /**
     * Written from discountType.cashCouponPrice by RETURN_COUPON and CASH_COUPON items. Above 0.0
     * it fills the coupon discount row under the card-coupon label.
     */
    private var cashCouponDiscount: Double = 0.0

    /**
     * Read from cashScore.cashScorePrice by a CASH_SCORE item. It is shown only when cashScoreMax
     * is above zero. That check runs after the cash coupon check, so when both apply this amount
     * and its label replace the coupon row.
     */
    private var cashScoreDiscount: Double = 0.0

    /**
     * The order's cashScoreActivityMax, taken when it has a CASH_SCORE item. A value above zero
     * decides whether the score discount is shown.
     */
    private var cashScoreMax: Int = 0

    /**
     * Sum of activityMax over every RECHARGE_COUPON item, reset to 0.0 on each load. For example,
     * items with 5 and 10 give 15.0, shown as "+15.0券值".
     */
    private var couponValue: Double = 0.0

    /**
     * This class only sets it to true, on a PAY_AFTER_USE item. It then hides the order amount row
     * and relabels the total row.
     */
    var payAfterUse: Boolean = false

    /**
     * This class only sets it to true, on a ZERO_EVALUATION item. It then makes the order amount
     * row visible under a different total label.
     */
    var zeroEvaluation: Boolean = false

    /**
     * After-sale service number. The goods loop overwrites it with each item's value, so the last
     * item's value wins. When it is null or empty, the sale detail click fetches it from the
     * server first.
     */
    private var serviceNo: String? = null

    private var orderInfo: OrderInfo? = null

    /**
     * Payment deadline in epoch milliseconds, from payExpirationTime (0 when missing). The
     * countdown shown is this value minus the current time.
     */
    private var payExpireTime: Long = 0

    /**
     * Created only for an order in status 0 whose payStatus is 0. A java.util.Timer cannot take
     * new tasks once cancelled, so each load that needs a countdown makes a new one.
     */
    private var countdownTimer: Timer? = null

    /**
     * Order number from the detail response. The cancel handler passes it with !!, so it has to be
     * loaded before cancelling.
     */
    private var orderNo: String? = ""

    /**
     * Read with getIntValue, so it is 0 when the key is missing. A value of 2 stops buy-again.
     */
    private var productStatus: Int? = null

    var receiveDialog: ConfirmDialog? = null

    /**
     * Shared by the delete and cancel confirmations; each click replaces it with a new dialog.
     */
    var cancelDialog: ConfirmDialog? = null

    var uploadDialog: UploadDialog? = null

    /**
     * Non-null while a countdown task is scheduled on countdownTimer. scheduleCountdown schedules
     * only when this is null, which stops a second task on the same timer. The reload code sets it
     * back to null.
     */
    private var countdownTask: TimerTask? = null

    /**
     * Taken from the "orderId" extra. It is sent to the pay page and appended to the order chat
     * URL, whereas the detail, delete, receipt, logistics and upload requests use orderInfoId.
     */
    @JvmField
    var orderId: String? = null

    /**
     * The order line's id, sent as "id". The detail, delete, receipt, logistics and upload
     * requests all send this value.
     */
    @JvmField
    var orderInfoId: String = ""

    /**
     * Shown only when the detail response contains an address object.
     */
    private var addressLayout: RelativeLayout? = null

    /**
     * Rebuilt from orderInfoList on each load. Item 0 decides the order status and is the product
     * that buy-again resubmits.
     */
    private var goodsList: MutableList<OrderGoodsBean>? = null

    private var goodsAdapter: OrderGoodsAdapter? = null

    private var addressId: String = ""

    /**
     * Read from q_Order.yqjoinId, and only when the response also carries an address.
     */
    private var yqJoinId: String? = null

    private var receiverName: String? = null

    private var receiverAddress: String? = null

    private var receiverPhone: String? = null

    /**
     * productPriceAndFreights from the response, written to the price-and-freight, pay-amount and
     * order-amount rows.
     */
    private var orderAmount: Double = 0.0

    /**
     * Each view is looked up with a safe call, so a layout without one of these ids skips that
     * listener instead of failing.
     */
    override fun initListeners() {
        findViewById<TextView>(ViewIds.copyOrderNoBtn)?.setOnClickListener { onCopyOrderNoClick(it) }
        findViewById<TextView>(ViewIds.saleDetailBtn)?.setOnClickListener { onSaleDetailClick(it) }
        findViewById<TextView>(ViewIds.deleteOrderBtn)?.setOnClickListener { onDeleteOrderClick(it) }
        findViewById<TextView>(ViewIds.serviceChatBtn)?.setOnClickListener { onServiceChatClick(it) }
        findViewById<TextView>(ViewIds.logisticsBtn)?.setOnClickListener { onLogisticsClick(it) }
        findViewById<TextView>(ViewIds.confirmReceiptBtn)?.setOnClickListener { onConfirmReceiptClick(it) }
        findViewById<TextView>(ViewIds.buyAgainBtn)?.setOnClickListener { onBuyAgainClick(it) }
        findViewById<TextView>(ViewIds.orderChatBtn)?.setOnClickListener { onOrderChatClick(it) }
        findViewById<TextView>(ViewIds.payBtn)?.setOnClickListener { onPayClick(it) }
        findViewById<TextView>(ViewIds.cancelOrderBtn)?.setOnClickListener { onCancelOrderClick(it) }
        findViewById<TextView>(ViewIds.uploadReleaseBtn)?.setOnClickListener { onUploadReleaseClick(it) }
    }

    /**
     * Copies whatever text the order-number view holds at the moment. Before the detail loads,
     * that is the layout's own text.
     */
    private fun onCopyOrderNoClick(v: View) {
        TCTxtUtil.copy(this, findViewById<TextView>(ViewIds.orderNoTxt).text.toString())
        TCToastUtils.showToast(this, "复制成功")
    }

    private fun onSaleDetailClick(v: View) {
        // Each handler here acts only when BtnClickUtil.isFastClick returns true for the clicked
        // view.
        if (BtnClickUtil.isFastClick(this, v)) {
            // A cached service number opens the after-sale page directly; otherwise fetchServiceNo
            // requests one and navigates when it arrives.
            if (serviceNo != null && serviceNo!!.isNotEmpty()) {
                ARouter.getInstance().build("/memberCenter/gb/saleDetail/Activity")
                    .withString("serviceNo", serviceNo).navigation()
            } else {
                fetchServiceNo()
            }
        }
    }

    private fun onDeleteOrderClick(v: View) {
        if (BtnClickUtil.isFastClick(this, findViewById<TextView>(ViewIds.deleteOrderBtn))) {
            // Nothing is deleted until the user confirms. Cancelling only dismisses the dialog.
            cancelDialog = ConfirmDialog(this, object : BaseDialog.Listener {
                override fun onCancel() {
                    cancelDialog?.dismiss()
                }

                override fun onConfirm() {
                    // Deletion is keyed by orderInfoId; DeleteOrderCallback receives the outcome.
                    OrderService.deleteOrder(
                        this@OrderDetailActivity,
                        orderInfoId,
                        DeleteOrderCallback(this@OrderDetailActivity)
                    )
                }
            })
            cancelDialog?.show()
            // The message is set after show(), on the dialog that is already showing.
            cancelDialog?.setMessage("确认要删除改订单?")
        }
    }

    private fun onServiceChatClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            // Opens the general chat page with no order parameter, unlike onOrderChatClick.
            val url = ApiUrls.shopH5Url + "chat/chat"
            ARouter.getInstance().build("/g_common/webview/activity")
                .withString("url", url).navigation()
            val params = JSONObject()
            params["eventName"] = "联系客服"
            // Logs the contact-service tap under MODEL_MINE / MINE_SALES_RETURN_DETAIL.
            Analytics.trackEvent(
                this,
                Analytics.EVENT,
                "MODEL_MINE",
                "MINE_SALES_RETURN_DETAIL",
                params
            )
        }
    }

    private fun onLogisticsClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            // The logistics page receives the order line id under the key "id".
            ARouter.getInstance().build("/guobao/logistics/Activity")
                .withString("id", orderInfoId)
                .navigation()
        }
    }

    private fun onConfirmReceiptClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            receiveDialog = ConfirmDialog(this, object : BaseDialog.Listener {
                override fun onCancel() {
                    receiveDialog?.dismiss()
                }

                override fun onConfirm() {
                    // Receipt is confirmed by orderInfoId only after the dialog's confirm button;
                    // ReceiptCallback takes the result.
                    OrderService.confirmReceipt(
                        this@OrderDetailActivity,
                        orderInfoId,
                        ReceiptCallback(this@OrderDetailActivity)
                    )
                }
            })
            receiveDialog?.show()
            // Title and message are set after show(), on the open dialog.
            receiveDialog?.setTitle("确认收到货了吗？")
            receiveDialog?.setMessage("为了保障售后权益，请检查后再确认收货")
            val params = JSONObject()
            params["eventName"] = "确认收货"
            Analytics.trackEvent(this, Analytics.EVENT, "MODEL_MINE", "MINE_ORDER_DETAIL", params)
        }
    }

    private fun onBuyAgainClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            buyAgain()
        }
    }

    private fun onOrderChatClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            // orderId is appended as it is, so "123" gives ".../chat/chat?orderId=123", and a null
            // orderId is written as the text "null".
            val url = ApiUrls.shopH5Url + "chat/chat" + "?orderId=" + orderId
            ARouter.getInstance().build("/g_common/webview/activity")
                .withString("url", url).navigation()
        }
    }

    private fun onPayClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            // Payment happens on a separate routed page that receives orderId.
            ARouter.getInstance().build("/guobao/order/pay/Activity")
                .withString("orderId", orderId).navigation()
            val params = JSONObject()
            params["eventName"] = "去支付"
            Analytics.trackEvent(this, Analytics.EVENT, "MODEL_MINE", "MINE_ORDER_DETAIL", params)
        }
    }

    private fun onCancelOrderClick(v: View) {
        if (BtnClickUtil.isFastClick(this, findViewById<TextView>(ViewIds.cancelOrderBtn))) {

            cancelDialog = ConfirmDialog(this, object : BaseDialog.Listener {
                override fun onCancel() {
                    cancelDialog?.dismiss()
                }

                override fun onConfirm() {
                    // Cancels by order number, not by orderInfoId. The !! throws if initData has
                    // not yet stored an orderNo.
                    OrderService.cancelOrder(
                        this@OrderDetailActivity,
                        orderNo!!,
                        CancelOrderCallback(this@OrderDetailActivity)
                    )
                }
            })

            cancelDialog?.show()
            cancelDialog?.setMessage("确认要取消该订单？")
        }
    }

    private fun onUploadReleaseClick(v: View) {
        if (BtnClickUtil.isFastClick(this, v)) {
            // The two choices open the same release page and differ only in isImg=1 or isImg=2.
            // Both start the page with request code 1, so its result arrives in onActivityResult.
            uploadDialog = UploadDialog(this, object : UploadDialog.Listener {
                override fun onUploadTypeOne() {
                    ARouter.getInstance().build("/g_common/webview/activity")
                        .withString(
                            "url",
                            ApiUrls.shopH5Url + "useRelease/release?isImg=1&orderId=" + orderInfoId
                        )
                        .navigation(this@OrderDetailActivity, 1)
                }

                override fun onUploadTypeTwo() {
                    ARouter.getInstance().build("/g_common/webview/activity")
                        .withString(
                            "url",
                            ApiUrls.shopH5Url + "useRelease/release?isImg=2&orderId=" + orderInfoId
                        )
                        .navigation(this@OrderDetailActivity, 1)
                }
            })

            uploadDialog?.show()
        }
    }

    /**
     * Resubmits the first goods item as a new NORMAL order. An empty or missing list, or
     * productStatus 2, shows a toast and submits nothing.
     */
    private fun buyAgain() {
        if (goodsList == null || goodsList!!.size == 0) {
            TCToastUtils.showToast(this, "数据错误，稍后再试！")
            return
        }

        val orderGoods = goodsList!![0]

        if (productStatus != null && productStatus == 2) {
            TCToastUtils.showToast(this, "商品已售完，你隔断时间再试！")
            return
        }

        // Only the product and spec ids come from the item; the other keys are sent as fixed empty
        // strings or nulls.
        val params = JSONObject()
        params["productId"] = orderGoods.productId
        params["productSpecId"] = orderGoods.productSpecId
        params["createType"] = "NORMAL"
        params["specialId"] = null
        params["flag"] = ""
        params["pageSource"] = ""
        params["dynamicId"] = ""
        params["groupBuyType"] = null
        params["groupBuyId"] = null
        OrderService.submitOrder(this@OrderDetailActivity, params)
    }

    /**
     * Asks returnGoodsCreateUrl for a service number for this orderInfoId. On success the number
     * is cached in serviceNo and the after-sale page opens, so later clicks skip the request. A
     * failure leaves serviceNo unset, so the next click asks again.
     */
    private fun fetchServiceNo() {
        val params = HttpParams()
        params.put("orderInfoId", orderInfoId)

        HttpClient.getInstance(this).getWithParams(
            ApiUrls.returnGoodsCreateUrl,
            params,
            object : ResultCallback {
                override fun onStart() {

                }

                override fun onSuccess(result: JSONObject?) {
                    // The !! throws when the callback delivers a null result.
                    serviceNo = result!!.getString("serviceNo")
                    ARouter.getInstance().build("/memberCenter/gb/saleDetail/Activity")
                        .withString("serviceNo", serviceNo).navigation()
                }

                override fun onFailure(error: String?) {

                }
            })
    }


    /**
     * Acts only when a timer exists and no task is scheduled yet. The task runs at once and then
     * every 1000 ms on the Timer's own thread, so it posts the view update to the UI thread with
     * runOnUiThread.
     */
    private fun scheduleCountdown() {
        if (countdownTimer != null && countdownTask == null) {
            countdownTask = object : TimerTask() {
                override fun run() {
                    try {
                        runOnUiThread {
                            updateCountdownText()
                        }
                    } catch (ignored: Exception) {

                    }
                }
            }
            countdownTimer!!.schedule(countdownTask, 0, 1000)
        }
    }


    /**
     * Remaining time = payExpireTime minus now. When it is positive, the pay button and status
     * description show the DateUtils.getTimeMS text. In the description, ":" becomes "分", so a
     * value like "01:30" reads "01分30秒". Once the time runs out, both texts keep their last
     * values.
     */
    private fun updateCountdownText() {
        val countdown = payExpireTime - System.currentTimeMillis()
        if (countdown > 0) {
            val timeMS = DateUtils.getTimeMS(countdown)
            findViewById<TextView>(ViewIds.payBtn)!!.text = "$timeMS 去支付"
            findViewById<TextView>(ViewIds.statusDescTxt)!!.text =
                "订单将在" + timeMS.replace(":", "分") + "秒后自动取消，请尽快支付"
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * The "id" extra falls back to "", so orderInfoId is never null.
     */
    override fun initLayout() {
        val bundle = intent.extras
        // The launching intent must carry extras, or this throws.
        orderId = bundle!!.getString("orderId")
        orderInfoId = bundle.getString("id", "")
        addressLayout = findViewById(R.id.order_address_view)
        showBackButton()
        setSubtitle("订单详情")
        setStatusBarColor(Color.WHITE)
    }

    /**
     * Loads the order with one GET keyed by orderInfoId and redraws the whole page from the
     * response. Because it also resets couponValue, the countdown and the goods adapter, it can
     * run again for the same order.
     */
    override fun initData() {
        val params = HttpParams()
        params.put("orderInfoId", orderInfoId)

        // The loading dialog is dismissed in onFinish of the callback below, after success or
        // failure.
        LoadingDialogs.show(loadingDialog)

        HttpClient.getInstance(this).getWithParams(ApiUrls.queryOrderInfoUrl, params,
            object : ResultCallback {
                override fun onFinish() {
                    LoadingDialogs.dismiss(loadingDialog)
                }

                override fun onSuccess(obj: JSONObject) {
                    // Each address field is written only when its key is present, and the address
                    // row is made visible only when the address object exists.
                    val addressObj = obj.getJSONObject("address")
                    if (addressObj != null) {
                        if (addressObj.getString("name") != null) {
                            receiverName = addressObj.getString("name")
                            val contactTxt = findViewById<TextView>(ViewIds.receiverNameTxt)
                            contactTxt?.text = receiverName
                        }

                        if (addressObj.getString("address") != null) {
                            // The four parts are joined with no separator. A missing province,
                            // city or area is written as the text "null".
                            receiverAddress =
                                "" + addressObj.getString("province") +
                                        addressObj.getString("city") +
                                        addressObj.getString("area") +
                                        addressObj.getString("address")
                            val addressTxt = findViewById<TextView>(ViewIds.receiverAddressTxt)
                            addressTxt.text = receiverAddress
                        }

                        if (addressObj.getString("tel") != null) {
                            receiverPhone = addressObj.getString("tel")
                            val phoneTxt = findViewById<TextView>(ViewIds.receiverPhoneTxt)
                            phoneTxt?.text = receiverPhone
                        }

                        if (addressObj.getString("id") != null) {
                            addressId = addressObj.getString("id")
                        }

                        // q_Order is tested with getString and then read as an object. This
                        // happens only inside the address branch, so without an address yqJoinId
                        // stays null.
                        if (obj.getString("q_Order") != null) {
                            val qOrderObj = obj.getJSONObject("q_Order")
                            yqJoinId = qOrderObj.getString("yqjoinId")
                        }
                        addressLayout!!.visibility = View.VISIBLE
                    }

                    orderNo = obj.getString("orderNo")
                    if (orderNo != null) {
                        val orderNumTxt = findViewById<TextView>(ViewIds.orderNoTxt)
                        orderNumTxt?.text = orderNo
                    }

                    // createTime and payTime are epoch milliseconds, turned into a Date and
                    // formatted by DateUtils.getTimeYMDHMS.
                    if (obj.getString("createTime") != null) {
                        val createTimeTxt = findViewById<TextView>(ViewIds.createTimeTxt)
                        val date = Date()
                        date.time = obj.getLong("createTime")
                        createTimeTxt?.text = DateUtils.getTimeYMDHMS(date)
                    }

                    // The pay-time row is shown only when payTime is present.
                    if (obj.getString("payTime") != null) {
                        val payTxt = findViewById<TextView>(ViewIds.payTimeTxt)
                        val date = Date()
                        date.time = obj.getLong("payTime")
                        payTxt?.text = DateUtils.getTimeYMDHMS(date)
                        val payTimeLayout = findViewById<LinearLayout>(ViewIds.payTimeLayout)
                        payTimeLayout?.visibility = View.VISIBLE
                    } else {
                        val payTimeLayout = findViewById<LinearLayout>(ViewIds.payTimeLayout)
                        payTimeLayout?.visibility = View.GONE
                    }

                    // The label is chosen in this order: payStatus 0 gives the pending text, then
                    // payType "source" gives the points text, then paySource is mapped. For
                    // example, payStatus 1 with paySource "wx" shows the WeChat label. A paySource
                    // outside the four cases leaves the view unchanged.
                    val payStatus = obj.getInteger("payStatus")
                    val payType = obj.getString("payType")
                    val paySource = obj.getString("paySource")
                    if (payStatus != null && payStatus == 0) {
                        findViewById<TextView>(ViewIds.payTypeTxt)?.text = "待付款"
                    } else if (payType == "source") {
                        findViewById<TextView>(ViewIds.payTypeTxt)?.text = "积分"
                    } else if (paySource != null) {
                        when (paySource) {
                            "alipay" -> {
                                findViewById<TextView>(ViewIds.payTypeTxt)?.text = "支付宝"
                            }
                            "wallet" -> {
                                findViewById<TextView>(ViewIds.payTypeTxt)?.text = "钱包抵扣"
                            }
                            "wx" -> {
                                findViewById<TextView>(ViewIds.payTypeTxt)?.text = "微信"
                            }
                            "vip" -> {
                                findViewById<TextView>(ViewIds.payTypeTxt)?.text = "vip钱包"
                            }
                        }
                    }


                    // The delay text is written only when it is present and non-empty; otherwise
                    // the view keeps its earlier text.
                    if (obj.getString("orderDelay") != null) {
                        val delayDesc = obj.getString("orderDelay")
                        if (delayDesc.isNotEmpty()) {
                            findViewById<TextView>(ViewIds.orderDelayTxt).text = obj.getString("orderDelay")
                        }
                    }

                    // getDoubleValue gives 0.0 when the key is missing, and that takes the
                    // free-freight branch. For example, 8.0 shows "¥8.0" and hides the
                    // free-freight tag.
                    val freights = obj.getDoubleValue("freights")

                    if (freights > 0) {
                        findViewById<TextView>(ViewIds.freightTxt)?.text = "¥$freights"
                        findViewById<TextView>(ViewIds.freeFreightTxt)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(ViewIds.freeFreightTxt)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.freightTxt)?.text = "平台承担"
                    }

                    productStatus = obj.getIntValue("productStatus")

                    val jsonArray = obj.getJSONArray("orderInfoList")
                    obj.getInteger("returnFlag")
                    // getBooleanValue gives false when the key is missing, and that value decides
                    // whether the adapter enables after-sale actions.
                    val applyReturnFlag = obj.getBooleanValue("applyReturnFlag")

                    // A new list and a new adapter are made on every load, so a reload never adds
                    // duplicates to the earlier items.
                    if (jsonArray != null) {
                        goodsList = ArrayList()
                        // With an empty array, the range 0..-1 is empty and the list stays empty.
                        for (i in 0..jsonArray.size - 1) {
                            val orderGoods =
                                JSON.toJavaObject(jsonArray.getJSONObject(i), OrderGoodsBean::class.java)
                            goodsList!!.add(orderGoods)
                        }

                        goodsAdapter = OrderGoodsAdapter(this@OrderDetailActivity, goodsList)

                        goodsAdapter?.setAfterSaleEnabled(applyReturnFlag)
                        goodsAdapter?.setOrderInfoId(orderInfoId)

                        findViewById<SDListView>(ViewIds.goodsListView)?.adapter = goodsAdapter
                    }

                    val totalMoney = obj.getDouble("totalMoney")
                    val totalTxt = findViewById<TextView>(ViewIds.totalMoneyTxt)
                    // For example, 99.5 is shown as "99.5元". A ZERO_EVALUATION item later replaces
                    // this with "0元".
                    totalTxt?.text = "" + totalMoney + "元"

                    orderAmount = obj.getDouble("productPriceAndFreights")

                    // Reading item 0 requires orderInfoList to be present and non-empty; otherwise
                    // this line throws and the rest of the page is not filled.
                    val orderStatus = goodsList!![0].orderinfoStatus

                    findViewById<TextView>(ViewIds.priceAndFreightTxt)?.text = "¥$orderAmount"

                    findViewById<TextView>(ViewIds.payAmountTxt)?.text = "¥$orderAmount"
                    findViewById<TextView>(ViewIds.orderAmountTxt)?.text = "¥$orderAmount"

                    val discountType = obj.getJSONObject("discountType")

                    // The discountType amounts are the order's own, so an item of a discounted
                    // type sets them, however many such items there are. Only couponValue sums
                    // the items, and it starts again at zero on every load.
                    couponValue = 0.0
                    for (i in goodsList!!.indices) {
                        val orderGoods = goodsList!![i]
                        serviceNo = if (orderGoods.serviceNo == null) null else orderGoods.serviceNo.toString()
                        val returnOrBuy = if (orderGoods.status != null) {
                            orderGoods.status.toInt()
                        } else {
                            0
                        }
                        val activityType = orderGoods.activityType
                        // Item types outside these cases, and a null type, change nothing.
                        when (activityType) {
                            null -> {

                            }
                            "PAY_AFTER_USE" -> {
                                payAfterUse = true
                                findViewById<TextView>(ViewIds.extraDiscountLabel)?.text = "先试后付"
                                findViewById<TextView>(ViewIds.extraDiscountTxt)?.text = "0元"
                                findViewById<TextView>(ViewIds.extraDiscountLabel)?.visibility = View.VISIBLE
                                findViewById<TextView>(ViewIds.extraDiscountTxt)?.visibility = View.VISIBLE
                            }
                            "ZERO_EVALUATION" -> {
                                zeroEvaluation = true
                                findViewById<TextView>(ViewIds.totalMoneyTxt).text = "0元"
                                findViewById<TextView>(ViewIds.couponDiscountLabel)?.visibility = View.GONE
                                findViewById<TextView>(ViewIds.couponDiscountTxt)?.visibility = View.GONE
                                findViewById<TextView>(ViewIds.platformDiscountLabel)?.visibility = View.GONE
                                findViewById<TextView>(ViewIds.platformDiscountTxt)?.visibility = View.GONE
                            }
                            "RECHARGE_COUPON" -> {
                                // RECHARGE_COUPON is the only type here that adds a per-item
                                // amount (activityMax) as well as reading the order-level price.
                                platformDiscount = discountType.getDouble("platformPrice")
                                couponValue += orderGoods.activityMax
                            }
                            "RETURN_COUPON" -> {
                                platformDiscount = discountType.getDouble("platformPrice")
                                cashCouponDiscount = discountType.getDouble("cashCouponPrice")
                            }
                            "CASH_COUPON" -> {
                                platformDiscount = discountType.getDouble("platformPrice")
                                cashCouponDiscount = discountType.getDouble("cashCouponPrice")
                            }
                            "OLD_FOR_NEW" -> {
                                platformDiscount = discountType.getDouble("platformPrice")
                                oldForNewDiscount = discountType.getDouble("oldForNewPrice")
                            }
                            "GROUP_WORK" -> {
                                findViewById<TextView>(ViewIds.orderAmountLabel)?.visibility = View.GONE
                                findViewById<TextView>(ViewIds.orderAmountTxt)?.visibility = View.GONE
                            }
                            "CASH_SCORE" -> {
                                findViewById<TextView>(ViewIds.extraDiscountLabel)?.text = "积分抵扣"
                                // The score discount is nested in its own cashScore object inside
                                // discountType, unlike the flat prices the other types read.
                                val cashScore = discountType.getJSONObject("cashScore")
                                cashScoreDiscount = cashScore.getDouble("cashScorePrice")
                                cashScoreMax = cashScore.getIntValue("cashScoreActivityMax")
                            }
                        }
                    }

                    // A reload (after a cancel, say) ends the earlier countdown; only an unpaid
                    // order starts one again.
                    countdownTimer?.cancel()
                    countdownTask = null
                    // The first item's status (0 to 6) sets the status texts, the icon and which
                    // action buttons are visible. Any other value leaves them as the layout or an
                    // earlier load set them.
                    when (orderStatus) {

                        0 -> {
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "待付款"
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_2)
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "待付款"
                            // The countdown starts only when payStatus is also 0.
                            // updateCountdownText runs once right away so the text is correct
                            // before the timer's first tick reaches the UI thread.
                            payExpireTime = obj.getLongValue("payExpirationTime")
                            if (payStatus == 0) {
                                countdownTimer = Timer()
                                updateCountdownText()
                                scheduleCountdown()
                            }
                            // Cancel and pay are the only actions offered while payment is
                            // pending.
                            findViewById<TextView>(ViewIds.cancelOrderBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }

                        1 -> {
                            // While the order waits to ship, only the order chat button is shown.
                            findViewById<TextView>(ViewIds.statusDescTxt)?.text = "平台将会尽快为您安排发货"
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "待发货"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "待发货"
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_0)
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }

                        2 -> {
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "待收货"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "待收货"
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_4)
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                            if (goodsList?.size ?: 0 > 0) {
                                // Remaining time until automatic receipt, split into days, hours and minutes
                                val time = obj.getLongValue("deliveryExpirationTime")
                                // For example, second = 90061 gives ts = 1, th = (90061 - 86400) /
                                // 3600 = 1 and tm = (90061 - 86400 - 3600) / 60 = 1, so the text
                                // reads 01天01时01分. Each unit below 10 gets a leading zero.
                                var second = (time - System.currentTimeMillis()) / 1000
                                LogUtil.getInstance()
                                    .d("==time:" + time + "/" + second + " /" + System.currentTimeMillis())
                                val ts = second / (24 * 3600)
                                val tss = if (ts < 10) "0$ts" else ts.toString()
                                val th = (second - ts * 3600 * 24) / 3600
                                val ths = if (th < 10) "0$th" else th.toString()
                                val tm = (second - ts * 3600 * 24 - th * 3600) / 60
                                val tms = if (tm < 10) "0$tm" else tm.toString()
                                // When the auto-receipt time has passed, the description is hidden
                                // rather than showing negative numbers.
                                if (second > 0) {
                                    findViewById<TextView>(ViewIds.statusDescTxt).text =
                                        "自动收货时间：$tss" + "天$ths" + "时$tms" + "分"
                                    findViewById<TextView>(ViewIds.statusDescTxt).visibility = View.VISIBLE
                                } else {
                                    findViewById<TextView>(ViewIds.statusDescTxt).visibility = View.GONE
                                }
                            } else {
                                findViewById<TextView>(ViewIds.statusDescTxt).visibility = View.GONE
                            }
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }

                        3 -> {
                            // A completed order offers buy-again, delete and logistics.
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "交易完成"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "交易完成"
                            findViewById<TextView>(ViewIds.statusDescTxt)?.text = "感谢您在示例商城购物，欢迎再次光临"
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_1)
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            if (TextUtils.isEmpty(goodsList!![0].dynamicStatus)) {
                                findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                            } else {
                                if (goodsList!![0].dynamicStatus == "3") {
                                    findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                                } else {
                                    findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                                }
                            }
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE

                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                        }

                        4 -> {
                            // A cancelled order also replaces the payment-method text with the
                            // cancelled label.
                            findViewById<TextView>(ViewIds.payTypeTxt)?.text = "已取消"
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "交易关闭"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "交易关闭"
                            // The server's close remarks are shown as the description when
                            // present; otherwise the description is hidden.
                            if (obj.getString("closeRemarks") != null) {
                                findViewById<TextView>(ViewIds.statusDescTxt)?.text =
                                    obj.getString("closeRemarks").toString()
                                findViewById<TextView>(ViewIds.statusDescTxt)?.visibility = View.VISIBLE
                            } else {
                                findViewById<TextView>(ViewIds.statusDescTxt)?.visibility = View.GONE
                            }
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_3)
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }

                        5 -> {
                            // An invalid order hides every action button and the description.
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "无效订单"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "无效订单"
                            findViewById<TextView>(ViewIds.statusDescTxt)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }

                        // During after-sale, the sale detail button is relabelled and shown. Its
                        // click opens the after-sale page with serviceNo, fetching the number
                        // first if needed.
                        6 -> {
                            findViewById<TextView>(ViewIds.statusDescTxt)?.text = "平台正在加急处理您的售后"
                            findViewById<TextView>(ViewIds.orderStatusTxt)?.text = "售后中"
                            findViewById<TextView>(ViewIds.statusTitleTxt)?.text = "售后中"
                            findViewById<AppCompatImageView>(ViewIds.orderStatusIcon)
                                ?.setImageResource(R.drawable.icon_order_status_6)
                            findViewById<TextView>(ViewIds.statusDescTxt)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.payBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.orderChatBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.buyAgainBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.confirmReceiptBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.logisticsBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.text = "查看售后"
                            findViewById<TextView>(ViewIds.saleDetailBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.deleteOrderBtn)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.uploadReleaseBtn)?.visibility = View.GONE
                        }
                    }

                    // PAY_AFTER_USE is checked first, so if an order has both flags, the
                    // pay-after-use layout wins over the zero-evaluation one.
                    if (payAfterUse) {
                        findViewById<TextView>(ViewIds.orderAmountLabel)?.visibility = View.GONE
                        findViewById<TextView>(ViewIds.orderAmountTxt)?.visibility = View.GONE
                        findViewById<TextView>(ViewIds.totalMoneyLabel)?.text = "商品总额"
                    } else {
                        if (zeroEvaluation) {
                            findViewById<TextView>(ViewIds.totalMoneyLabel).text = "订单金额"
                            findViewById<TextView>(ViewIds.orderAmountLabel)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewIds.orderAmountTxt)?.visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(ViewIds.orderAmountLabel)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.orderAmountTxt)?.visibility = View.GONE
                            findViewById<TextView>(ViewIds.totalMoneyLabel)?.text = "商品总额"
                        }
                    }

                    // This row and the ones below read the discount fields filled in the goods
                    // loop, so they must run after it.
                    if (platformDiscount > 0.0) {
                        findViewById<TextView>(ViewIds.platformDiscountTxt)?.text = "-${platformDiscount}元"
                        findViewById<TextView>(ViewIds.platformDiscountLabel)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.platformDiscountTxt)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.platformDiscountLabel)?.visibility = View.GONE
                        findViewById<TextView>(ViewIds.platformDiscountTxt)?.visibility = View.GONE
                    }

                    if (oldForNewDiscount > 0.0) {
                        findViewById<TextView>(ViewIds.extraDiscountTxt)?.text = "-${oldForNewDiscount}元"
                        findViewById<TextView>(ViewIds.extraDiscountLabel)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.extraDiscountTxt)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.extraDiscountLabel)?.visibility = View.GONE
                        findViewById<TextView>(ViewIds.extraDiscountTxt)?.visibility = View.GONE
                    }

                    // There is no else branch, so with no cash coupon the coupon row keeps the
                    // visibility set earlier, for example hidden by ZERO_EVALUATION.
                    if (cashCouponDiscount > 0.0) {
                        findViewById<TextView>(ViewIds.couponDiscountTxt)?.text = "-${cashCouponDiscount}元"
                        findViewById<TextView>(ViewIds.couponDiscountLabel)?.text = "卡券立减"
                        findViewById<TextView>(ViewIds.couponDiscountLabel)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.couponDiscountTxt)?.visibility = View.VISIBLE
                    }

                    // This runs after the cash coupon block and writes the same two views. When
                    // both apply, the score discount is what shows.
                    if (cashScoreMax > 0) {
                        findViewById<TextView>(ViewIds.couponDiscountTxt)?.text = "-${cashScoreDiscount}元"
                        findViewById<TextView>(ViewIds.couponDiscountLabel)?.text = "积分抵扣"
                        findViewById<TextView>(ViewIds.couponDiscountLabel)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.couponDiscountTxt)?.visibility = View.VISIBLE
                    }

                    // The value row shows the summed RECHARGE_COUPON amount and is hidden when the
                    // sum is 0.0.
                    if (couponValue > 0.0) {
                        findViewById<TextView>(ViewIds.couponValueTxt)?.text = "+${couponValue}券值"
                        findViewById<TextView>(ViewIds.couponValueLabel)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.couponValueTxt)?.visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(ViewIds.couponValueLabel)?.visibility = View.GONE
                        findViewById<TextView>(ViewIds.couponValueTxt)?.visibility = View.GONE
                    }

                }

                override fun onFailure(error: String) {

                    // The failure text from the request is shown to the user as it arrives; the
                    // loading dialog is dismissed separately.
                    TCToastUtils.showToast(this@OrderDetailActivity, error)
                }
            })
    }

    override fun onClick(v: View) {

    }

    /**
     * A result code of 2 from any started page closes this page, including the release webview
     * started with request code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // A page view is recorded on every resume, tagged with orderInfoId.
        Analytics.trackPage(this, Analytics.PAGE, "订单详情页", orderInfoId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops the one-second task, so no more view updates are posted after
        // the activity is destroyed.
        countdownTimer?.cancel()
    }

    companion object
}
