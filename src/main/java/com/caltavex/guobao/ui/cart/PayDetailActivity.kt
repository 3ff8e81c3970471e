/*
 * Shows an order before payment and submits it through WeChat Pay, Alipay or a try-first option.
 * initLayout binds views, builds the subscriber and holiday dialogs and registers the WeChat
 * result receiver; initListeners wires the payment, address and deduction clicks; initData loads
 * the order and fills the address, subscriber, pay-type, freight, goods and discount views.
 * Submitting builds one JSON body from shared fields (orderId, addressId, subscribePeople) and
 * posts it to the endpoint of whichever pay check is selected. Results return by three routes: the
 * trial request's own callback, resultHandler for Alipay and payResultReceiver for WeChat, and
 * each success route opens PlayCompleteActivity, sets result 3 and finishes. onActivityResult
 * writes picked addresses and subscribers back into the same fields and reloads.
 */
package com.caltavex.guobao.ui.cart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.evsazo.lwblibrary.alipay.AuthResult
import com.evsazo.lwblibrary.alipay.PayResult
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.PayReponse
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.widget.dialog.ConfirmDialog
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.TextUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.listview.SDListView
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs
import com.evsazo.lwblibrary.wxapi.WXManager
import com.evsazo.lwblibrary.wxapi.PlayCompleteActivity
import com.evsazo.lwblibrary.wxapi.WxShareUtil
import com.soltalia.loginmodule.address.MeAddressActivity
import com.soltalia.loginmodule.bean.AddressBean
import com.soltalia.loginmodule.bean.SubscribePeopleBean
import com.soltalia.loginmodule.dialog.SubscribePeopleDialog
import com.caltavex.guobao.R
import com.caltavex.guobao.ViewRes
import com.caltavex.guobao.bean.shoppingcart.OrderGoodsBean

/**
 *订单详情
 */
class PayDetailActivity : BaseActivity() {
    /**
     * View references found in initLayout. initListeners and the response callbacks dereference
     * them with !!, so they must be bound before either runs.
     */
    private var addressLayout: RelativeLayout? = null
    private var userNameView: TextView? = null
    private var userNumberView: TextView? = null
    private var noAddressView: TextView? = null
    private var orderListView: SDListView? = null
    /**
     * Rebuilt from orderInfoList on every successful initData and handed to CartAdapter; the
     * discount loop further down reads it with !!, so it must have been filled by this or an
     * earlier response.
     */
    private var goodsList: MutableList<OrderGoodsBean>? = null
    private var goodsAdapter: CartAdapter? = null
    private var leaveMessageEdit: EditText? = null
    private var confirmButton: TextView? = null

    /**
     * Receiver fields filled either from the server's address object or from an AddressBean
     * returned by the address picker; submit refuses to go on while name or address equals the
     * empty string.
     */
    private var receiverName: String? = null
    private var receiverAddress: String? = null
    private var receiverTel: String? = null
    /**
     * Empty means no address has been chosen on this screen, and initData then applies the
     * server's address; a non-empty value blocks that, so a picked address is not overwritten by
     * the next reload.
     */
    private var addressId = ""
    /**
     * City of the address picked in onActivityResult; initData sends it as a request parameter
     * only while it is non-empty.
     */
    private var city = ""

    @Autowired
    @JvmField
    var orderId: String? = null // 订单ID

    private var yqJoinId: String? = null
    private var subscribePeople: SubscribePeopleBean? = null
    private var subscribeDialog: SubscribePeopleDialog? = null

    /**
     * Set from productType in each order response. Value 2 makes a subscriber person mandatory:
     * submit opens subscribeDialog until one is chosen.
     */
    private var productType = 1
    /**
     * Reset to productPriceAndFreights on each order load and used by the deduction and pay-type
     * clicks to recompute the displayed total.
     */
    private var totalPrice = 0.0
    /**
     * When above 0 the total is shown as points, with the cash part moved to extraPriceText;
     * otherwise the total is shown in yuan.
     */
    private var scorePoints = 0
    @Autowired
    @JvmField
    var isZeroProduct : Int? = 0
    @Autowired
    @JvmField
    var isCreateGroup : Boolean = false
    private var holidayDialog:ConfirmDialog? = null

    override fun onResume() {
        super.onResume()
        // Page view is recorded on each resume, so returning from WeChat, Alipay or the address
        // picker counts again.
        Analytics.trackPage(this, Analytics.DEFAULT_CHANNEL, "GENERAL_ORDER_DETAIL", "")
    }

    /**
     * Asks the server whether the order falls in a holiday period and, if isHoliday is true, shows
     * holidayDialog; failures are silently ignored. holidayDialog is built in initLayout, so this
     * must not run before it.
     */
    private fun checkHoliday(){
        val httpParams = HttpParams()
        httpParams.put("orderId", orderId)
        HttpClient.getInstance(this).get(ApiUrls.holidayMessageUrl, httpParams, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(dataObj: JSONObject?) {
                // A null data object throws here, since it is unwrapped with !!.
                val isHoliday: Boolean = dataObj!!.getBoolean("isHoliday")
                if (isHoliday) {
                    holidayDialog!!.show()
                }
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    /**
     * Must run before initListeners and initData, which both rely on the views and dialogs
     * prepared here.
     */
    override fun initLayout() {
        val bundle = intent.extras
        // The activity needs a launch bundle carrying orderId; without extras the !! throws before
        // any view is bound.
        orderId = bundle!!.getString("orderId")
        addressLayout = this.findViewById(R.id.order_address_view)
        userNameView = this.findViewById(R.id.order_user_name)
        userNumberView = this.findViewById(R.id.order_user_number)
        noAddressView = this.findViewById(R.id.order_none_address)
        orderListView = this.findViewById(R.id.order_detail_list)
        leaveMessageEdit = this.findViewById(R.id.order_detail_leave)
        confirmButton = this.findViewById(R.id.bottom_confirm)
        // Picking a person in the dialog fills the same name and card views as initData and
        // onActivityResult code 5, and reveals the subscriber layouts when they are not yet shown.
        subscribeDialog = SubscribePeopleDialog(this, object : SubscribePeopleDialog.OnPeopleSelectedListener {
            override fun onSelected(peopleBean: SubscribePeopleBean?) {
                subscribePeople = peopleBean
                val tempView = findViewById<TextView>(ViewRes.Id.subscribeNameText)
                if (tempView != null) {
                    tempView.text = subscribePeople!!.name
                }
                val tempView2 = findViewById<TextView>(ViewRes.Id.subscribeCardText)
                if (tempView2 != null) {
                    tempView2.text = subscribePeople!!.card
                }
                // isShown also reports false when an ancestor is hidden, so both layouts are set
                // visible whenever the subscriber row cannot currently be seen.
                if (!this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout).isShown) {
                    this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setVisibility(View.VISIBLE)
                    this@PayDetailActivity.findViewById<LinearLayout>(ViewRes.Id.subscribeInfoLayout)?.setVisibility(View.VISIBLE)
                }
                subscribeDialog?.dismiss()
            }
        })
        // The dialog's runnable closes the dialog itself, through dismissHolidayDialog().
        holidayDialog = ConfirmDialog(this@PayDetailActivity,Runnable {dismissHolidayDialog() })
        // Title bar setup; everything below registers the WeChat result receiver.
        showBackButton()
        setSubtitle("订单详情")
        setStatusBarColor(Color.WHITE)
        val filter = IntentFilter()
        // Only the WeChat pay action is matched, and onReceive checks the same action again before
        // acting.
        filter.addAction(WXManager.payAction)
        // Registered once, until onDestroy, so a result sent while WeChat is in front still
        // arrives, and only once. Only broadcasts sent from inside this app reach payResultReceiver.
        registerOwnReceiver(payResultReceiver, filter)
    }

    override fun initListeners() {
        // Checks run in a fixed order and each failing one stops submission: missing address view,
        // then a missing subscriber for productType 2, then empty receiver fields. Only after that
        // is the body built and sent.
        confirmButton!!.setOnClickListener { view ->
            if (noAddressView!!.isShown) {
                TCToastUtils.showToast(this@PayDetailActivity, "请添加收货地址！")
                return@setOnClickListener
            }
            if (productType == 2 && subscribePeople == null) {
                subscribeDialog?.show()
                return@setOnClickListener
            }
            // Compared with the empty string only, so fields that were never assigned still pass
            // this check.
            if (receiverName == "" || receiverAddress == "") {
                TCToastUtils.showToast(this@PayDetailActivity, "请选择收货地址")
                return@setOnClickListener
            }
            // Shared body for every pay route: orderId, optional realNameId, addressId, the
            // message text, anonymity fixed to 0 and whether the user balance deduction check is
            // selected.
            val jsonObject = JSONObject()
            jsonObject["orderId"] = orderId
            if (subscribePeople != null) {
                jsonObject["realNameId"] = subscribePeople!!.id
            }
            jsonObject["addressId"] = addressId
            jsonObject["desc"] = (findViewById<View>(ViewRes.Id.descEdit) as EditText).text.toString()
            jsonObject["isAnonymity"] = 0
            jsonObject["isUseMoneyDeduction"] = (findViewById<View>(ViewRes.Id.moneyDeductionCheck) as AppCompatImageView).isSelected
            var payTypeName = ""
            // Checks are tested in this order, so if more than one were selected WeChat would win;
            // the click handlers below select exactly one at a time.
            if ((findViewById<View>(ViewRes.Id.wechatCheck) as AppCompatImageView).isSelected) { // 微信
                // Both online routes send scorePay 1 and a route-specific type; the trial route
                // sends neither key.
                jsonObject["scorePay"] = 1 //积分抵扣
                jsonObject["type"] = "ISV-APP-TXG"
                requestWechatPay(jsonObject)
                payTypeName = "微信"
            } else if ((findViewById<View>(ViewRes.Id.alipayCheck) as AppCompatImageView).isSelected) { // alibaba
                jsonObject["scorePay"] = 1 //积分抵扣
                jsonObject["type"] = "APP"
                requestAlipay(jsonObject)
                payTypeName = "支付宝"
            } else if ((findViewById<View>(ViewRes.Id.trialCheck) as AppCompatImageView).isSelected) { // trial
                requestTrialPay(jsonObject)
                payTypeName = "先试后付"
            }
            // The event is sent even when no pay check is selected. payTypeName then stays empty and
            // no payment request is made.
            val map = JSONObject()
            map["eventName"] = "提交订单-$payTypeName"
            Analytics.trackEvent(this@PayDetailActivity, Analytics.DEFAULT_CHANNEL, "MODEL_CATEGORY", "GENERAL_ORDER_DETAIL", map)
        }
        // Opening the picker clears addressId and city, so if the user returns without picking an
        // address and the page reloads, initData again applies the server's address. This one
        // starts the picker with an empty id because no address is shown yet.
        noAddressView!!.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this@PayDetailActivity, view)) {
                MeAddressActivity.start(this@PayDetailActivity, "", true)
                addressId = ""
                city = ""
            }
        }
        addressLayout!!.setOnClickListener { view ->
            if (BtnClickUtil.isFastClick(this@PayDetailActivity, view)) {
                // Passes the current addressId to the picker before clearing it; a picked address
                // comes back through resultCode 3.
                MeAddressActivity.start(this@PayDetailActivity, addressId, true)
                addressId = ""
                city = ""
            }
        }
        // Toggles the deduction check, then recomputes the total. Example without points:
        // totalPrice 100 and user money 30 gives about ¥70; user money 120 gives ¥0; unchecked
        // shows ¥100.0. With points the total reads as points and the remaining cash goes to
        // extraPriceText.
        findViewById<LinearLayout>(ViewRes.Id.moneyDeductionLayout)?.setOnClickListener {
            (findViewById<View>(ViewRes.Id.moneyDeductionCheck) as AppCompatImageView).isSelected = !(findViewById<View>(ViewRes.Id.moneyDeductionCheck) as AppCompatImageView).isSelected
            if (scorePoints > 0) {
                if ((findViewById<View>(ViewRes.Id.moneyDeductionCheck) as AppCompatImageView).isSelected) {
                    // The user money is subtracted only when it does not exceed the price;
                    // otherwise the cash to pay is shown as 0.
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        (findViewById<View>(ViewRes.Id.extraPriceText) as TextView? ?: return@setOnClickListener).setText("+" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##") + "元")
                    } else {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        (findViewById<View>(ViewRes.Id.extraPriceText) as TextView? ?: return@setOnClickListener).setText("+0元")
                    }
                } else {
                    (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                    (findViewById<View>(ViewRes.Id.extraPriceText) as TextView? ?: return@setOnClickListener).setText("+" + totalPrice + "元")
                }
            } else {
                if ((findViewById<View>(ViewRes.Id.moneyDeductionCheck) as AppCompatImageView).isSelected) {
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView? ?: return@setOnClickListener).setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                    } else {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView? ?: return@setOnClickListener).setText("¥0")
                    }
                } else {
                    (findViewById<View>(ViewRes.Id.totalPriceText) as TextView? ?: return@setOnClickListener).setText("¥$totalPrice")
                }
            }
        }
        // Switching to WeChat restores the total label that the trial option replaced, recomputes
        // the total with the same four cases as the deduction toggle, and then selects WeChat
        // while clearing the other two checks.
        findViewById<RelativeLayout>(ViewRes.Id.wechatLayout)?.setOnClickListener {
            (findViewById<View>(ViewRes.Id.totalLabelText) as TextView?)?.setText("合计:")
            if (scorePoints > 0) {
                if (findViewById<AppCompatImageView>(ViewRes.Id.moneyDeductionCheck).isSelected) {
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        (findViewById<View>(ViewRes.Id.extraPriceText) as TextView?)?.setText("+" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##") + "元")
                    } else {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        findViewById<TextView>(ViewRes.Id.extraPriceText)?.setText("+0元")
                    }
                } else {
                    (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                    findViewById<TextView>(ViewRes.Id.extraPriceText)?.setText("+" + totalPrice + "元")
                }
            } else {
                if (findViewById<AppCompatImageView>(ViewRes.Id.moneyDeductionCheck).isSelected) {
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                    } else {
                        findViewById<TextView>(ViewRes.Id.totalPriceText)?.setText("¥0")
                    }
                } else {
                    findViewById<TextView>(ViewRes.Id.totalPriceText)?.setText("¥$totalPrice")
                }
            }
            // Exactly one pay check stays selected; the submit handler relies on this to choose a
            // single endpoint.
            findViewById<AppCompatImageView>(ViewRes.Id.wechatCheck)?.isSelected = true
            findViewById<AppCompatImageView>(ViewRes.Id.alipayCheck)!!.setSelected(false)
            findViewById<AppCompatImageView>(ViewRes.Id.trialCheck).setSelected(false)
        }
        // Same recalculation as the WeChat option, ending with Alipay as the only selected check.
        findViewById<RelativeLayout>(ViewRes.Id.alipayLayout)?.setOnClickListener {
            (findViewById<View>(ViewRes.Id.totalLabelText) as TextView?)?.setText("合计:")
            if (scorePoints > 0) {
                if (findViewById<AppCompatImageView>(ViewRes.Id.moneyDeductionCheck).isSelected) {
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        (findViewById<View>(ViewRes.Id.extraPriceText) as TextView?)?.setText("+" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                    } else {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                        findViewById<TextView>(ViewRes.Id.extraPriceText)?.setText("+0元")
                    }
                } else {
                    (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("${scorePoints}积分")
                    findViewById<TextView>(ViewRes.Id.extraPriceText)?.setText("+" + totalPrice + "元")
                }
            } else {
                if (findViewById<AppCompatImageView>(ViewRes.Id.moneyDeductionCheck).isSelected) {
                    if (totalPrice >= UserInfoCache.getUserMoney(this)) {
                        (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("¥" + MoneyUtil.doubleTomoney(totalPrice - UserInfoCache.getUserMoney(this), "#.##").toFloat())
                    } else {
                        findViewById<TextView>(ViewRes.Id.totalPriceText)?.setText("¥0")
                    }
                } else {
                    findViewById<TextView>(ViewRes.Id.totalPriceText)?.setText("¥$totalPrice")
                }
            }
            findViewById<AppCompatImageView>(ViewRes.Id.wechatCheck)?.isSelected = false
            findViewById<AppCompatImageView>(ViewRes.Id.alipayCheck)!!.setSelected(true)
            findViewById<AppCompatImageView>(ViewRes.Id.trialCheck).setSelected(false)
        }
        // The try-first option replaces the label and shows 0 yuan without any deduction math,
        // then becomes the only selected check.
        findViewById<RelativeLayout>(ViewRes.Id.trialLayout)?.setOnClickListener {
            (findViewById<View>(ViewRes.Id.totalLabelText) as TextView?)?.setText("先试后用:")
            (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.setText("0元")
            findViewById<AppCompatImageView>(ViewRes.Id.trialCheck).setSelected(true)
            findViewById<AppCompatImageView>(ViewRes.Id.wechatCheck).isSelected = false
            findViewById<AppCompatImageView>(ViewRes.Id.alipayCheck).setSelected(false)
        }
        // Opens the subscriber list through an ARouter path, passing the current person's id as a
        // string; does nothing until a person is chosen.
        findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setOnClickListener {
            if (subscribePeople != null) {
                ARouter.getInstance().build("/memberCenter/gb/subscribeList/Activity").withString("id", subscribePeople!!.id.toString()).navigation()
            }
        }
    }

    /**
     * Called from the holiday dialog's runnable; the null check covers any call made before
     * initLayout has built the dialog.
     */
    private fun dismissHolidayDialog() {
        if (holidayDialog!=null){
            holidayDialog!!.dismiss()
        }
    }

    /**
     * Runs checkHoliday first, then loads the order. Called again after the picker returns codes 2
     * and 3, so every step below must tolerate being applied to an already filled screen.
     */
    override fun initData() {
        checkHoliday()
        val httpParams = HttpParams()
        httpParams.put("orderId", orderId)
        // city is only set after an address was picked (resultCode 3), so the first load never
        // sends it.
        if (city.isNotEmpty()) {
            httpParams.put("city", city)
        }
        // The loading dialog is shown before the request and dismissed in onFinish.
        LoadingDialogs.show(loadingDialog)
        HttpClient.getInstance(this@PayDetailActivity).get(ApiUrls.orderInfoUrl, httpParams, object : ResultCallback {
            override fun onFinish() {
                LoadingDialogs.dismiss(loadingDialog)
            }

            override fun onSuccess(jsonObject: JSONObject) {
                val addressInfo = jsonObject.getJSONObject("address")
                // Server address data is applied only while no address is chosen locally, so an
                // address returned by the picker survives the reload it triggers.
                if (addressId.isEmpty()) {
                    // A missing address object or a null name counts as no address: the
                    // add-address view is shown instead, which also blocks submit.
                    if (addressInfo != null && addressInfo.getString("name") != null) {
                        if (addressInfo.getString("name") != null && addressInfo.getString("name") != "") {
                            receiverName = addressInfo.getString("name")
                            userNameView!!.text = receiverName
                        }
                        if (addressInfo.getString("address") != null && addressInfo.getString("address") != "") {
                            // Full address is province, city and area joined without separators,
                            // then a space and the street address.
                            receiverAddress = "" + addressInfo.getString("province") + addressInfo.getString("city") + addressInfo.getString("area") + " " + addressInfo.getString("address")
                            findViewById<TextView>(ViewRes.Id.addressText)!!.text = receiverAddress
                        }
                        if (addressInfo.getString("tel") != null && addressInfo.getString("tel") != "") {
                            receiverTel = addressInfo.getString("tel")
                            userNumberView!!.text = receiverTel
                        }
                        if (addressInfo.getString("id") != null && addressInfo.getString("id") != "") {
                            addressId = addressInfo.getString("id")
                        }
                        // yqjoinId is taken from the nested q_Order object only when that key
                        // exists, and only on the path where a server address was found.
                        if (jsonObject.getString("q_Order") != null) {
                            val qOrder = jsonObject.getJSONObject("q_Order")
                            yqJoinId = qOrder.getString("yqjoinId")
                        }
                        addressLayout!!.visibility = View.VISIBLE
                        noAddressView!!.visibility = View.GONE
                    } else {
                        noAddressView!!.visibility = View.VISIBLE
                        addressLayout!!.visibility = View.GONE
                    }
                }
                // getInteger returns a boxed value, so a missing productType fails when it is
                // assigned to this Int field.
                productType = jsonObject.getInteger("productType")

                // For productType 2 a server-stored subscriber is parsed and shown; with none the
                // subscriber rows are hidden, and submit later opens the picker dialog instead.
                if (productType == 2) {
                    if (jsonObject.getString("usersRealName") != null && jsonObject.getString("usersRealName") != "") {
                        subscribePeople = JSON.parseObject(jsonObject.getString("usersRealName"), SubscribePeopleBean::class.java)
                        val tempView = findViewById<TextView>(ViewRes.Id.subscribeNameText)
                        if (tempView != null) {
                            tempView.text = subscribePeople!!.name
                        }
                        val tempView2 = findViewById<TextView>(ViewRes.Id.subscribeCardText)
                        if (tempView2 != null) {
                            tempView2.text = subscribePeople!!.card
                        }
                        if (!this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout).isShown) {
                            this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setVisibility(View.VISIBLE)
                            this@PayDetailActivity.findViewById<LinearLayout>(ViewRes.Id.subscribeInfoLayout)?.setVisibility(View.VISIBLE)
                        }
                    } else {
                        this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setVisibility(View.GONE)
                        this@PayDetailActivity.findViewById<LinearLayout>(ViewRes.Id.subscribeInfoLayout)?.setVisibility(View.GONE)
                    }
                } else {
                    this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setVisibility(View.GONE)
                    this@PayDetailActivity.findViewById<LinearLayout>(ViewRes.Id.subscribeInfoLayout)?.setVisibility(View.GONE)
                }
                // Only the entries wx and alibaba reveal a pay layout; other entries are ignored.
                // An empty list hides the whole pay-type section, and a missing list fails on
                // size.
                val payTypeArray = jsonObject.getJSONArray("payTypeList")
                if (payTypeArray.size > 0) {
                    for (i in 0 until payTypeArray.size) {
                        val itemPay = payTypeArray[i]
                        if (itemPay == "wx") {
                            findViewById<RelativeLayout>(ViewRes.Id.wechatLayout).visibility = View.VISIBLE
                        } else if (itemPay == "alibaba") {
                            findViewById<RelativeLayout>(ViewRes.Id.alipayLayout).visibility = View.VISIBLE
                        }
                    }
                    findViewById<LinearLayout>(ViewRes.Id.payTypeLayout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ViewRes.Id.payTypeLayout).visibility = View.GONE
                }
                // A missing freights key gives 0 here, so an absent value and a zero value both
                // show the free-shipping text.
                val postage = jsonObject.getDoubleValue("freights")
                if (postage > 0) {
                    findViewById<TextView>(ViewRes.Id.freightText)?.text = "¥$postage"
                } else {
                    findViewById<TextView>(ViewRes.Id.freightText)?.text = "免费包邮"
                }
                // When orderInfoList is present the list and adapter are rebuilt from scratch, so
                // repeated loads do not append duplicates.
                val goodsArray = jsonObject.getJSONArray("orderInfoList")
                if (goodsArray != null) {
                    goodsList = ArrayList()
                    for (i in 0 until goodsArray.size) {
                        val goodsBean = JSON.toJavaObject(goodsArray.getJSONObject(i), OrderGoodsBean::class.java)
                        goodsList!!.add(goodsBean)
                    }
                    goodsAdapter = CartAdapter(this@PayDetailActivity, goodsList)
                    // isZeroProduct and isCreateGroup come from the route extras and are applied
                    // to each new adapter.
                    goodsAdapter?.setSelectedPosition(isZeroProduct!!)
                    goodsAdapter?.setEditable(isCreateGroup)
                    orderListView!!.adapter = goodsAdapter
                }

                // Starts from the server's product-plus-freight total; the click handlers subtract
                // the user money from this value.
                totalPrice=0.0
                val productPrice = jsonObject.getDoubleValue("productPriceAndFreights") // 商品价格与运费
                totalPrice = productPrice
                // Each goods item may overwrite the same summary views, so with several goods the
                // item processed last decides totalPriceText and extraPriceText.
                val discountBean = jsonObject.getJSONObject("discountType")
                for (i in goodsList!!.indices) {
                    val myBean = goodsList!![i]
                    // 各活动分支最后需要显示的视图
                    var shownView: TextView? = null
                    // Activity types not listed leave the discount views untouched. Each branch
                    // fills its own discount text and stores the value view to reveal after the
                    // when.
                    when (myBean.activityType) {
                        "SECKILL", "MEMBER_SALE", "U_TRY", "GET_SCORE" -> {
                            // The platform discount is read with getIntValue, so a value such as
                            // 12.5 appears as -12元.
                            findViewById<TextView>(ViewRes.Id.platformDiscountText)?.text = "-" + discountBean.getIntValue("platformPrice") + "元"
                            findViewById<TextView>(ViewRes.Id.totalMoneyText)?.text = "" + jsonObject.getDouble("totalMoney") + "元"
                            (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.text = "" + myBean.productPrice
                            findViewById<TextView>(ViewRes.Id.extraPriceText)?.text = "元(免邮费)"
                            findViewById<LinearLayout>(ViewRes.Id.discountLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewRes.Id.platformDiscountLabelText)?.visibility = View.VISIBLE
                            shownView = findViewById(ViewRes.Id.platformDiscountText)
                        }
                        "CASH_SCORE" -> {
                            // The activity maximum is shown twice: as a yuan discount and as the
                            // points part of the total, with the product price as the extra cash.
                            findViewById<TextView>(ViewRes.Id.cashScoreDiscountText)?.text = "-" + myBean.activityMax + "元"
                            (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.text = "" + myBean.activityMax + "积分"
                            findViewById<TextView>(ViewRes.Id.extraPriceText)?.text = "+" + myBean.productPrice + "元(免邮费)"
                            findViewById<LinearLayout>(ViewRes.Id.discountLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewRes.Id.cashScoreLabelText)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewRes.Id.cashScoreDiscountText)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewRes.Id.totalMoneyText)?.text = "" + jsonObject.getDouble("totalMoney") + "元"
                        }
                        "SHOPPING_CARD" -> {
                            (findViewById<View>(ViewRes.Id.realTotalMoneyText) as TextView?)?.text = jsonObject.getString("realTotalMoney") + "元"
                            (findViewById<View>(ViewRes.Id.shoppingCardTipText) as TextView?)?.text = Html.fromHtml("已使用购物卡，节省" + TextUtil.getHtmlTextString(MoneyUtil.doubleTomoney(jsonObject.getDoubleValue("totalMoney") - jsonObject.getDoubleValue("realTotalMoney"), "#.##"), "#FF0152") + "元")
                            (findViewById<View>(ViewRes.Id.realTotalMoneyText) as TextView?)?.visibility = View.VISIBLE
                            (findViewById<View>(ViewRes.Id.shoppingCardTipText) as TextView?)?.visibility = View.VISIBLE
                            (findViewById<View>(ViewRes.Id.shoppingCardLabelText) as TextView?)?.visibility = View.VISIBLE
                            shownView = findViewById(ViewRes.Id.shoppingCardDiscountText)
                        }
                        "OLD_FOR_NEW" -> {
                            findViewById<TextView>(ViewRes.Id.oldForNewDiscountText)?.text = "-" + myBean.activityMax + "元"
                            (findViewById<View>(ViewRes.Id.totalPriceText) as TextView?)?.text = myBean.productPrice.toString()
                            // Original total is rebuilt as the truncated activity maximum plus the
                            // product price; for example 50 and 199 show 249元.
                            findViewById<TextView>(ViewRes.Id.totalMoneyText)?.text = (myBean.activityMax.toInt() + myBean.productPrice).toString() + "元"
                            findViewById<TextView>(ViewRes.Id.extraPriceText)?.text = "元(免邮费)"
                            findViewById<LinearLayout>(ViewRes.Id.discountLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(ViewRes.Id.oldForNewLabelText)?.visibility = View.VISIBLE
                            shownView = findViewById(ViewRes.Id.oldForNewDiscountText)
                        }
                    }
                    // Branches that stored no view, such as CASH_SCORE which sets its own
                    // visibility, leave this as a no-op.
                    shownView?.visibility = View.VISIBLE
                }
                (findViewById<View>(ViewRes.Id.orderInfoLayout) as LinearLayout?)?.visibility = View.GONE
                (findViewById<View>(ViewRes.Id.goodsTotalLabelText) as TextView?)?.text = "商品总额"
                (findViewById<View>(ViewRes.Id.wechatCheck) as AppCompatImageView?)?.isSelected = true
                (findViewById<View>(ViewRes.Id.alipayCheck) as AppCompatImageView?)!!.isSelected = false
                findViewById<AppCompatImageView>(ViewRes.Id.trialCheck).isSelected = false
            }

            // Failure only shows the server message; the loading dialog is still closed by
            // onFinish.
            override fun onFailure(msg: String) {
                TCToastUtils.showToast(this@PayDetailActivity, msg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_detail
    }

    /**
     * Branches on resultCode alone, so any launched activity that returns one of these codes
     * triggers the matching action; other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // Code 2 reloads the order unchanged; since the address click handlers cleared
            // addressId, the server address is shown again.
            2 -> initData()
            3 -> {
                // Code 3 requires an addressBean extra; both !! throw when the intent or the extra
                // is missing.
                val addressBean = data!!.getParcelableExtra<AddressBean>("addressBean")!!
                addressId = addressBean.id.toString()
                city = addressBean.city
                receiverName = addressBean.name
                receiverAddress = addressBean.address
                receiverTel = addressBean.tel
                userNameView!!.text = addressBean.name
                userNumberView!!.text = addressBean.tel
                // Built the same way as the server address text: province, city, area, a space,
                // then the street.
                findViewById<TextView>(ViewRes.Id.addressText)!!.text = "" + addressBean.province + addressBean.city + addressBean.area + " " + addressBean.address
                addressLayout!!.visibility = View.VISIBLE
                noAddressView!!.visibility = View.GONE
                // Reloads with the new city sent; addressId is now set, so the server address is
                // not applied over the picked one.
                initData()
            }
            // Code 4 closes this screen without setting a result.
            4 -> finish()
            5 -> {
                // Code 5 requires a subscribeBean extra and fills the same views as the subscriber
                // dialog listener.
                subscribePeople = data!!.getParcelableExtra<SubscribePeopleBean>("subscribeBean")!!
                val tempView = findViewById<TextView>(ViewRes.Id.subscribeNameText)
                if (tempView != null) {
                    tempView.text = subscribePeople!!.name
                }
                val tempView2 = findViewById<TextView>(ViewRes.Id.subscribeCardText)
                if (tempView2 != null) {
                    tempView2.text = subscribePeople!!.card
                }
                if (!this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout).isShown) {
                    this@PayDetailActivity.findViewById<RelativeLayout>(ViewRes.Id.subscribePeopleLayout)?.setVisibility(View.VISIBLE)
                    this@PayDetailActivity.findViewById<LinearLayout>(ViewRes.Id.subscribeInfoLayout)?.setVisibility(View.VISIBLE)
                }
            }
            // Code 10 only logs; the screen stays as it is.
            10 -> LogUtil.getInstance().d("==取消支付")
        }
    }

    /**
     * The server returns a signed order string in data; an empty or missing string only shows a
     * toast.
     */
    private fun requestAlipay(jsonObject: JSONObject) {
        HttpClient.getInstance(this@PayDetailActivity).postJson(ApiUrls.alipayPayOrderUrl, jsonObject, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(jsonObject: JSONObject) {
                val orderStr = jsonObject.getString("data")
                if (orderStr != null && orderStr != "") {
                    // PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread and
                    // its result map is sent to resultHandler on the main thread with the pay
                    // message code.
                    val payRunnable = Runnable {
                        val alipay = PayTask(this@PayDetailActivity)
                        val result = alipay.payV2(orderStr, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = getPayWhat()
                        msg.obj = result
                        resultHandler.sendMessage(msg)
                    }
                    val alipayThread = Thread(payRunnable)
                    alipayThread.start()
                } else {
                    TCToastUtils.showToast(this@PayDetailActivity, "支付调用失败！")
                }
            }

            override fun onFailure(msg: String) {
                TCToastUtils.showToast(this@PayDetailActivity, msg)
            }
        })
    }

    /**
     * The try-first request needs no external app: success goes straight to the completion page,
     * sets result 3 and finishes.
     */
    private fun requestTrialPay(jsonObject: JSONObject) {
        HttpClient.getInstance(this@PayDetailActivity).postJson(ApiUrls.cashOnDeliveryUrl, jsonObject, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(jsonObject: JSONObject) {
                PlayCompleteActivity.start(this@PayDetailActivity, orderId)
                setResult(3)
                finish()
            }

            override fun onFailure(msg: String) {
                TCToastUtils.showToast(this@PayDetailActivity, msg)
            }
        })
    }

    /**
     * Asks the server to create a WeChat order from the same body. Only the launch of WeChat
     * happens here; the outcome comes back later through payResultReceiver.
     */
    private fun requestWechatPay(jsonObject: JSONObject) {
        HttpClient.getInstance(this@PayDetailActivity).postJson(ApiUrls.wxUnifiedOrderUrl, jsonObject, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(jsonObject: JSONObject) {

                // A response with status error carries its reason in msg, which is shown and ends
                // the flow.
                if (jsonObject.getString("status") != null && jsonObject.getString("status") == "error") {
                    TCToastUtils.showToast(this@PayDetailActivity, jsonObject.getString("msg"))
                } else {
                    // With FullDeduction nothing is left to pay through WeChat, so the completion
                    // page opens directly and the callback returns before WeChat is launched.
                    if (jsonObject.getString("signType") != null && jsonObject.getString("signType") == "FullDeduction") {
                        PlayCompleteActivity.start(this@PayDetailActivity, orderId)
                        setResult(3)
                        finish()
                        return
                    }
                    // The whole response is converted to PayReponse and handed to WxShareUtil to
                    // start the WeChat payment.
                    val payReponse = JSON.parseObject(jsonObject.toJSONString(), PayReponse::class.java)
                    WxShareUtil.pay(this@PayDetailActivity, payReponse)
                }
            }

            override fun onFailure(msg: String) {
                TCToastUtils.showToast(this@PayDetailActivity, msg)
            }
        })
    }

    /**
     * Clicks are handled by the listeners set in initListeners.
     */
    override fun onClick(v: View) {}

    /**
     * Message code for Alipay pay results posted by the payment thread and matched in
     * resultHandler.
     */
    private val payWhat = 1
    fun getPayWhat(): Int {
        return payWhat
    }

    /**
     * Message code for authorization results; resultHandler handles it, though no code on this
     * screen posts it.
     */
    private val authWhat = 2
    fun getAuthWhat(): Int {
        return authWhat
    }

    //支付宝
    private val resultHandler: Handler = object : Handler() {
        // Runs on the thread that created the handler, so the Alipay worker thread never touches
        // views directly.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                getPayWhat() -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.result
                    val resultStatus = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    var tip: String
                    // On success the completion page opens, result 3 is set and the screen
                    // finishes; the toast is shown in every case.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tip = "支付成功"
                        PlayCompleteActivity.start(this@PayDetailActivity,orderId)
                        this@PayDetailActivity.setResult(3)
                        this@PayDetailActivity.finish()
                    } else {
                        tip = "支付失败"
                        // On failure outside group creation the user is sent to the order list
                        // with select_index 1 and this screen finishes; during group creation the
                        // user stays here to retry.
                        if (!isCreateGroup){
                            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 1).navigation()
                            this@PayDetailActivity.setResult(3)
                            this@PayDetailActivity.finish()
                        }

                    }
                    TCToastUtils.showToast(this@PayDetailActivity, tip)
                }
                getAuthWhat() -> {
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    val tips: String
                    // Authorization succeeds only when both the status and the result code match;
                    // any other pair counts as failure.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        tips = "授权成功"
                    } else {
                        // 其他状态值则为授权失败
                        tips = "授权失败"
                    }
                    TCToastUtils.showToast(this@PayDetailActivity, tips)
                }
            }
        }
    }

    /**
     * Receives the WeChat pay outcome. A missing status extra defaults to -2, which is handled
     * like success: only -1 is routed to the order list.
     */
    private var payResultReceiver : BroadcastReceiver? =object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val status = intent.getIntExtra("status",-2)
            if (WXManager.payAction ==action){
                if (status==-1)
                {
                    // During group creation a -1 result keeps the screen open without setting a
                    // result, so the user can pay again.
                    if (isCreateGroup){
                        return
                    }
                    ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index",1).navigation()
                }else{
                    PlayCompleteActivity.start(this@PayDetailActivity,orderId)
                }
                // Every other handled outcome sets result 3 and closes this screen.
                setResult(3)
                finish()
            }


        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver added in initLayout so it does not outlive the activity.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver)
        }
    }
}
