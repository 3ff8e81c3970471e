/*
 * Builds a personal-center page with a user header filled from the user-info endpoint, a row of
 * shortcut entries, order tabs and a two-column goods grid that loads more pages when the outer
 * scroll view reaches its bottom. Loading starts in initData, which needs both the view-created
 * and visible flags. It clears the view flag, refreshes the header and reloads goods page 1, and
 * the flag is set again when that goods request finishes. onActivityResult sets both flags to
 * force another pass. Entries that need a login check the cached token first, then open routed
 * screens or the shared web-view route, and some also send a click event to Analytics.
 */
package com.caltavex.guobao.ui.me

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.address.MeAddressActivity
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.ResourceIds.ViewIds
import com.caltavex.guobao.adapter.MallScoreGoodsAdapter
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.navigation.Router
import com.caltavex.guobao.ui.home.GoodsListCallback
import com.caltavex.guobao.ui.home.HomeGoodsRepository
import de.hdodenhof.circleimageview.CircleImageView

/**
 * viewCreated and userVisible are not declared here; this class reads and writes them as inherited
 * state, and they gate initData.
 */
class MeFragment : CoreKotFragment() {
    /**
     * Read by onGoodsItemClick using the clicked position; loadGoods refills it in place and
     * loadMoreGoods appends to it.
     */
    private var goodsList: MutableList<CommendGoodsBean>? = null
    private var goodsAdapter: MallScoreGoodsAdapter? = null

    /**
     * Last vertical offset of the NestedScrollView, written on each scroll change and read back
     * through getScrollY.
     */
    private var scrollY = 0
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Next page number to request. loadGoods resets it to 1 and bumps it to 2 after the first page
     * arrives, and each successful loadMoreGoods adds one. For example, a page of 20 and then a
     * page of 12 leave it at 3.
     */
    private var page = 1
    // True while a next page is on its way, so that another bottom hit does not ask for it again.
    private var loadingMore = false
    /**
     * Passed to loadGoods as isRefresh. While true, it keeps loadUserInfo from calling
     * showLoading. updateHeader and the user-info request clear it once the header is done.
     */
    private var needRefresh = false


    /**
     * Either request code 3 or result code 2 sets both gate flags and reruns initData, so the
     * header and the goods reload after another screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3) {
            viewCreated = true
            userVisible = true
            initData()
        }

        if (resultCode == 2) {
            viewCreated = true
            userVisible = true
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Copies the platform visibility hint into userVisible, which initData requires; this method
     * does not start loading itself.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
    }


    /**
     * Pull-to-refresh and nested scrolling are turned off on the grid, so the outer
     * NestedScrollView scrolls the whole page and its scroll listener drives paging.
     * wrapperAdapter is built here and dereferenced with !! in initListener, so this method has to
     * run first.
     */
    override fun initView(view: View) {
        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setPullRefreshEnabled(false)
        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setNestedScrollingEnabled(false)

        val decoration = GridItemDecoration(ScreenUtil.dp2px(mActivity, 0f), 3, ScreenUtil.dp2px(mActivity, 6f), ScreenUtil.dp2px(mActivity, 4f))
        goodsAdapter = MallScoreGoodsAdapter(mActivity)
        wrapperAdapter = LRecyclerViewAdapter(goodsAdapter!!)
        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setAdapter(wrapperAdapter)
        // Two vertical columns in a staggered layout, so items in the same row may differ in
        // height.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.addItemDecoration(decoration)
        layoutManager?.setOrientation(StaggeredGridLayoutManager.VERTICAL)
        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setLayoutManager(layoutManager)

        // 标题栏背景为白色，初始完全透明
        getView()?.findViewById<RelativeLayout>(ViewIds.titleBarLayout)?.setBackgroundColor(Color.WHITE)
        // Alpha is set on the background drawable rather than on the view, so the title bar's
        // children stay visible while the white fill starts at 0 out of 255.
        val backgroud = getView()?.findViewById<RelativeLayout>(ViewIds.titleBarLayout)?.getBackground()
        backgroud!!.setAlpha(0);
    }

    /**
     * Returns early unless viewCreated and userVisible are both true. It then clears viewCreated,
     * so further calls do nothing until loadGoods's onFinish sets it again.
     */
    override fun initData() {
        if (!viewCreated || !userVisible) return
        viewCreated = false
        updateHeader()
        loadGoods(needRefresh)
    }

    override fun loadData() {

    }

    /**
     * Only wires listeners. The scroll listener forwards every offset change to onScrollChanged,
     * which both records the offset and checks for the bottom.
     */
    override fun initListener() {
        getView()?.findViewById<RelativeLayout>(ViewIds.userInfoLayout)?.setOnClickListener {
            onSettingClick(it)
        }
        getView()?.findViewById<NestedScrollView>(ViewIds.scrollView)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
            )
        })
        getView()?.findViewById<LinearLayout>(ViewIds.goldLayout)?.setOnClickListener {
            onGoldClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.shoppingCardLayout)?.setOnClickListener {
            onShoppingCartClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.oldToNewLayout)?.setOnClickListener {
            onOldToNewClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.walletLayout)?.setOnClickListener {
            onWalletClick(it)
        }
        getView()?.findViewById<TextView>(ViewIds.orderTab0Text)?.setOnClickListener {
            onOrderTab0Click(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.orderTab1Layout)?.setOnClickListener {
            onOrderTab1Click(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.orderTab2Layout)?.setOnClickListener {
            onOrderTab2Click(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.orderTab3Layout)?.setOnClickListener {
            onOrderTab3Click(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.orderTab4Layout)?.setOnClickListener {
            onOrderTab4Click(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.afterSaleLayout)?.setOnClickListener {
            onAfterSaleClick(it)
        }
        // Positions come from the wrapping adapter and index goodsList directly.
        wrapperAdapter!!.setOnItemClickListener { view, position ->
            onGoodsItemClick(
                    view,
                    position
            )
        }
        getView()?.findViewById<LinearLayout>(ViewIds.businessLayout)?.setOnClickListener {
            onBusinessCooperationClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.customerServiceLayout)?.setOnClickListener {
            onCustomerServiceClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.addressLayout)?.setOnClickListener {
            onAddressClick(it)
        }
        getView()?.findViewById<LinearLayout>(ViewIds.settingsLayout)?.setOnClickListener {
            onSettingsClick(it)
        }
    }

    /**
     * The action runs only when BtnClickUtil.isFastClick returns true for the address entry, and
     * opening the address list needs a login.
     */
    private fun onAddressClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.addressLayout))) {
            if (!requireLogin()) return
            MeAddressActivity.start(mActivity, "", false)
        }
    }

    /**
     * Opened from the user-info header; it does the same as onSettingsClick and starts the
     * settings route with request code 1 through the activity.
     */
    private fun onSettingClick(it: View?) {
        // 设置
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            // An empty cached token means no one is logged in; this is the same test requireLogin
            // makes, written inline.
            if (UserInfoCache.getToken(mActivity) == "") {
                Router.startLogin(mActivity)
                return
            }
            ARouter.getInstance().build("/memberCenter/gb/setting/Activity").navigation(mActivity, 1)
        }
    }

    /**
     * The five order tabs share one route and differ only in select_index and the event-name
     * suffix. No event is sent when the login check sends the user to the login screen.
     */
    private fun onOrderTab2Click(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.orderTab2Layout))) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 2).navigation(mActivity, 1)
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击订单_2")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    /**
     * Has no click gate. The clicked bean's activityType and id (as text) choose the detail page,
     * then a goods-click event is sent under MINE_ENTRANCE.
     */
    private fun onGoodsItemClick(view: View, position: Int) {
        val commendGoodsBean = goodsList!![position]
        Router.openGoodsDetail(mActivity, view, commendGoodsBean.activityType, commendGoodsBean.id.toString(), "")

        val jsonObject = JSONObject()
        jsonObject.put("eventName", "商品点击")
        Analytics.track(
                mActivity,
                Analytics.CLICK_EVENT,
                "MODEL_MINE",
                "MINE_ENTRANCE",
                jsonObject
        )
    }

    /**
     * Settings entry in the list; it behaves the same as onSettingClick.
     */
    private fun onSettingsClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            if (UserInfoCache.getToken(mActivity) == "") {
                Router.startLogin(mActivity)
                return
            }
            ARouter.getInstance().build("/memberCenter/gb/setting/Activity").navigation(mActivity, 1)
        }
    }

    /**
     * Opens the shared web-view route with the chat page under shopH5Url. It has no login check,
     * and the event is sent after navigation starts.
     */
    private fun onCustomerServiceClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.shopH5Url + "chat/chat"
            intent.withString("url", url).navigation()

            val jsonObject = JSONObject()
            jsonObject.put("eventName", "咨询服务")
            Analytics.track(mActivity, Analytics.CLICK_EVENT, "MODEL_MINE", "MINE_ENTRANCE", jsonObject)
        }
    }

    /**
     * Same flow as onCustomerServiceClick, but the page lies under appInnerPagesUrl.
     */
    private fun onBusinessCooperationClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.businessLayout))) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.appInnerPagesUrl + "aboutUs/business.html"
            intent.withString("url", url).navigation()

            val jsonObject = JSONObject()
            jsonObject.put("eventName", "商务合作")
            Analytics.track(mActivity, Analytics.CLICK_EVENT, "MODEL_MINE", "MINE_ENTRANCE", jsonObject)
        }
    }

    /**
     * Needs a login. Unlike the order tabs, the after-sale route is started without a request
     * code.
     */
    private fun onAfterSaleClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.afterSaleLayout))) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/saleOrder/Activity").navigation()

            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击售后订单")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    private fun onOrderTab4Click(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.orderTab4Layout))) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 4).navigation(mActivity, 1)
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击订单_4")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    private fun onOrderTab3Click(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, getView()?.findViewById(ViewIds.orderTab3Layout))) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 3).navigation(mActivity, 1)
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击订单_3")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    private fun onOrderTab1Click(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 1).navigation(mActivity, 1)
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击订单_1")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    private fun onOrderTab0Click(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            if (!requireLogin()) return
            ARouter.getInstance().build("/memberCenter/gb/order/Activity").withInt("select_index", 0).navigation(mActivity, 1)
            val jsonObject = JSONObject()
            jsonObject.put("eventName", "点击订单_0")
            Analytics.track(
                    mActivity,
                    Analytics.CLICK_EVENT,
                    "MODEL_MINE",
                    "MINE_ORDER_ENTRANCE",
                    jsonObject
            )
        }
    }

    /**
     * The wallet, old-to-new, shopping-card and gold entries all open the web-view route with a
     * page under appInnerPagesUrl, with no login check and no tracking.
     */
    private fun onWalletClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.appInnerPagesUrl + "wallet/wallet.html"
            intent.withString("url", url).navigation()
        }
    }

    private fun onOldToNewClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.appInnerPagesUrl + "old2New/gundong.html"
            intent.withString("url", url).navigation()
        }
    }

    private fun onShoppingCartClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.appInnerPagesUrl + "shoppingCard/index.html"
            intent.withString("url", url).navigation()
        }
    }

    private fun onGoldClick(it: View?) {
        if (BtnClickUtil.isFastClick(mActivity, it)) {
            val intent = ARouter.getInstance().build("/g_common/webview/activity")
            val url = ApiUrls.appInnerPagesUrl + "integralCenter/gold.html"
            intent.withString("url", url).navigation()
        }
    }

    /**
     * Sets the grid title, then either loads the logged-in user's info or shows the logged-out
     * prompt with the default avatar. In the logged-out branch needRefresh is cleared here,
     * because no request runs to clear it.
     */
    private fun updateHeader() {
        val token = UserInfoCache.getToken(mActivity)

        getView()?.findViewById<TextView>(ViewIds.goodsTitleText)?.text = "积分精选"

        if (token != "") {
            loadUserInfo()
        } else {
            getView()?.findViewById<TextView>(ViewIds.nicknameText)?.text = "点击登录"
            getView()!!.findViewById<CircleImageView>(ViewIds.avatarImage).setImageResource(R.mipmap.icon_default_user)
            if (needRefresh) {
                needRefresh = false
            }
        }
    }


    /**
     * Fetches the user record for the cached user id and fills the header from it. It returns at
     * once when the platform userVisibleHint is false, so a hidden page makes no request.
     */
    private fun loadUserInfo() {

        if (!userVisibleHint) return

        if (!needRefresh) {
            showLoading()
        }
        val params = HttpParams()
        params.put("userId", UserInfoCache.getUserId(mActivity))
        HttpClient.getInstance(
                mActivity
        ).getWithParams(ApiUrls.getUsersUrl, params, object : ResultCallback {
            // The whole response is parsed into UserInfo and saved to the cache before the header
            // reads it.
            override fun onSuccess(userOb: JSONObject) {
                val userBean = JSON.parseObject(
                        userOb.toJSONString(),
                        UserInfo::class.java
                )
                UserInfoCache.saveUserInfo(mActivity, userBean)
                getView()?.findViewById<TextView>(ViewIds.nicknameText)?.text =
                        "VIP " + userBean.nickname + "\t|"
                getView()?.findViewById<TextView>(ViewIds.scoreText)?.text = userBean.totalScore.toString()
                // The subsidy shown is the amount left, subsidyAmountCount minus useSubsidyAmount;
                // for example, a total of 50 with 20 used gives 30.
                getView()?.findViewById<TextView>(ViewIds.subsidyText)?.text =
                        (userBean.subsidyAmountCount - userBean.useSubsidyAmount).toString()
                getView()?.findViewById<TextView>(ViewIds.moneyText)?.text = userBean.money.toString()
                // The avatar URL is read from the raw response's headImg field, not from UserInfo,
                // and a missing field falls back to the default icon.
                if (userOb.getString("headImg") != null) {
                    val headImgUrl = userOb.getString("headImg")
                    BitmapUtil.displayImage(
                            headImgUrl,
                            getView()?.findViewById<ImageView>(ViewIds.avatarImage),
                            mActivity
                    )
                } else {
                    getView()?.findViewById<CircleImageView>(ViewIds.avatarImage)
                            ?.setImageResource(R.mipmap.icon_default_user)
                }
            }

            // needRefresh is cleared here, so the next header load calls showLoading again.
            override fun onFinish() {
                if (needRefresh) {
                    needRefresh = false
                }
                dismissLoading()
            }

            // A failure leaves the header showing what it showed before.
            override fun onFailure(error: String) {

            }
        })

    }

    /**
     * The bottom is reached when scrollY equals the content height minus the viewport height. For
     * example, 3000 px of content in a 1800 px view hits bottom at exactly 1200. The test is an
     * exact match, so an offset that never lands on that value does not trigger paging.
     */
    private fun onScrollChanged(
            v: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
    ) {
        // 滚动到底部时加载下一页
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            loadMoreGoods()
        }
        setScrollY(scrollY)
    }

    /**
     * Appends the next page of column categoryId. loadingMore is set before the request and
     * cleared in onSuccess and onError, since onFinish does nothing here.
     */
    private fun loadMoreGoods() {
        if (loadingMore) return
        loadingMore = true
        HomeGoodsRepository.fetchGoodsByColumn(mActivity, categoryId.toString(), page, object : GoodsListCallback {
            override fun onSuccess(categorys: List<CommendGoodsBean>) {
                loadingMore = false
                page++
                goodsList?.addAll(categorys)
                val listSize = categorys.size
                // A full page of 20 or more means more may follow. A shorter page, for example 12
                // items, marks the end and turns load-more off.
                if (listSize >= 20) {
                    getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setNoMore(false)
                } else {
                    getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setNoMore(true)
                    getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setLoadMoreEnabled(false)
                }
                goodsAdapter!!.addAll(categorys)
            }

            override fun onFinish() {}

            override fun onError(error: String) {
                loadingMore = false
                TCToastUtils.showToast(mActivity, error)
            }
        })
    }

    /**
     * Returns the last offset recorded by onScrollChanged.
     */
    fun getScrollY(): Int {
        return scrollY
    }

    fun setScrollY(scrollY: Int) {
        this.scrollY = scrollY
    }

    /**
     * Returns true when a cached token exists. Otherwise it opens the login screen and returns
     * false so the caller stops.
     */
    private fun requireLogin(): Boolean {
        if (UserInfoCache.getToken(mActivity) == "") {
            Router.startLogin(mActivity)
            return false
        }
        return true
    }

    /**
     * Requests page 1 of column categoryId, replaces goodsList's contents, hands the list to the
     * adapter, and then moves page on for loadMoreGoods.
     */
    private fun loadGoods(isRefresh: Boolean) {
        page = 1
        // The list shown stays until the new one comes: item clicks read goodsList by position.
        if (goodsList == null) goodsList = ArrayList<CommendGoodsBean>()

        HomeGoodsRepository.fetchGoodsByColumn(mActivity, categoryId.toString(), page, object : GoodsListCallback {
            override fun onSuccess(categorys: List<CommendGoodsBean>) {
                goodsList?.clear()
                goodsList?.addAll(categorys)

                goodsAdapter!!.setDataList(goodsList)
                val listSize = categorys.size
                // With under 20 items there is no second page, so load-more is turned off. With a
                // full page, load-more is re-enabled only when isRefresh is true; otherwise the
                // grid keeps its current load-more state.
                if (listSize < 20) {
                    getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setLoadMoreEnabled(false)
                } else {
                    LogUtil.getInstance().d("==s:" + goodsList!!.size)
                    if (isRefresh) {
                        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setNoMore(false)
                        getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.setLoadMoreEnabled(true)
                    }
                }
                // Runs whatever the page size, so the next loadMoreGoods asks for page 2.
                page++
                getView()?.findViewById<LinearLayout>(ViewIds.goodsLayout)?.visibility = View.VISIBLE
                getView()?.findViewById<LRecyclerView>(ViewIds.goodsRecyclerView)?.visibility = View.VISIBLE
            }

            // Sets viewCreated again so the next initData call can pass its gate.
            override fun onFinish() {
                viewCreated = true
            }

            // On error, goodsList keeps its previous items and page stays at 1.
            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }
        })

    }

    companion object {
        /**
         * Column id sent as text to HomeGoodsRepository, both for the first page and for later
         * pages.
         */
        const val categoryId = 8
    }
}
