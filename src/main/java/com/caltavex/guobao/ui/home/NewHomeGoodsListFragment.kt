/*
 * Builds a shopping home screen from one home request: a top banner, four fixed module slots, a
 * secondary banner image, a shopping-card carousel and a set of shortcut entries, followed by a
 * tabbed pager of product columns. The base fragment's hooks set up banner rendering and banner
 * click routing in initView, and the shortcut and pull-to-refresh listeners in initListener.
 * initData sends the home request and a second request whose response is only logged. When the
 * home response arrives, its JSON is parsed into the three bean lists held as fields and pushed
 * into the views. The column list then drives setupViewPager, which creates one child page per
 * column and calls setupMagicIndicator to build the matching tab strip; a pull to refresh reruns
 * initData, so all of this is rebuilt from the new response.
 */
package com.caltavex.guobao.ui.home

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.google.android.material.appbar.AppBarLayout
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.commo.ShoppingCardBean
import com.caltavex.guobao.bean.goods.GoodsBannerBean
import com.caltavex.guobao.bean.goods.GoodsSpecialBean
import com.caltavex.guobao.navigation.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Extends CoreKotFragment and fills in its getLayoutId, initView, initData and initListener hooks;
 * the base class decides when those hooks run.
 */
class NewHomeGoodsListFragment : CoreKotFragment() {

    /**
     * Set to the refresh layout handed to the pull-to-refresh listener, so it stays null until the
     * first pull.
     */
    private var refreshLayout: RefreshLayout? = null

    private var initialized = false

    /**
     * Replaced with a new list on each setupViewPager call and filled in the same loop as the
     * titles, so page i always belongs to goodsSpecialBeans[i] from the same response.
     */
    private var fragments: MutableList<Fragment>? = null
    private var pagerAdapter:LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    /**
     * Columns parsed from activityColumnList. The list is cleared and refilled on each successful
     * home response, and both the pager and the tab adapter read it, which keeps the tab count
     * equal to the page count.
     */
    private val goodsSpecialBeans = mutableListOf<GoodsSpecialBean>()
    /**
     * Entries for the top banner; these beans become the XBanner models, which is why the banner
     * callbacks cast their model to GoodsBannerBean.
     */
    private var goodsBannerBeans: MutableList<GoodsBannerBean> = mutableListOf()
    /**
     * Products for the shopping-card carousel; they become the xbanner models cast in its
     * loadImage callback.
     */
    private var shoppingCardBeans: MutableList<ShoppingCardBean> = mutableListOf()

    companion object {}


    override fun initView(view: View?) {
        // The !! calls throw if the layout lacks appbar_layout or its CoordinatorLayout params
        // carry no behavior, so the layout must declare an AppBarLayout behavior. Returning true
        // from canDrag lets the user drag the app bar by touch with no condition.
        this.view?.findViewById<CustomAppbarLayout>(R.id.appbar_layout)!!.let {
            val layoutParams = (it.layoutParams as CoordinatorLayout.LayoutParams)
            val behavior = layoutParams.behavior as AppBarLayout.Behavior?
            behavior!!.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
        this.view?.findViewById<XBanner>(R.id.banner)?.setPageTransformer(Transformer.Default)
        // Binds each top-banner page. The page view must contain a thumb ImageView, and the model
        // is cast without a check, so any model that is not a GoodsBannerBean throws
        // ClassCastException.
        this.view?.findViewById<XBanner>(R.id.banner)?.loadImage { banner: XBanner?, model: Any, view: View, position: Int ->
                val imageView: ImageView = view.findViewById(R.id.thumb)

                val goodsBannerBean = model as GoodsBannerBean

                BitmapUtil.displayImage(goodsBannerBean.imgUrl, imageView, mActivity)
            }
        // Unlike the shortcut entries, this item click is not gated by BtnClickUtil.isFastClick.
        this.view?.findViewById<XBanner>(R.id.banner)?.setOnItemClickListener { banner, model, view, position ->
            val goodsBannerBean = model as GoodsBannerBean
            // An empty or null link makes the item inert: no analytics event is sent and no
            // navigation happens.
            if (!TextUtils.isEmpty(goodsBannerBean.linkUrl)) {
                val jsonObject = JSONObject()
                jsonObject["eventName"] = "点击banner"
                Analytics.trackEvent(this.mActivity, Analytics.EVENT_TYPE, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", jsonObject)

                val targetUrl = goodsBannerBean.linkUrl
                when {
                    targetUrl.startsWith("http://") ->
                        ARouter.getInstance().build("/g_common/webview/activity")
                            .withString("url", goodsBannerBean.linkUrl)
                            .navigation()
                    targetUrl.startsWith("https://") ->
                        ARouter.getInstance().build("/g_common/webview/activity")
                            .withString("url", goodsBannerBean.linkUrl)
                            .navigation()
                    targetUrl.contains("/main/") -> {
                        // Only this exact path navigates, and it starts the route through
                        // mActivity with request code 1 rather than with a plain navigation call.
                        if (goodsBannerBean.linkUrl == "/main/shopping/cart/fragment") {
                            ARouter.getInstance()
                                .build("/main/shopping/cart/fragment")
                                .navigation(this.mActivity, 1)
                        }
                    }
                    targetUrl.startsWith("/") ->
                        ARouter.getInstance().build(goodsBannerBean.linkUrl).navigation()
                    else -> {
                    }
                }
            }
        }

        this.view?.findViewById<XBanner>(R.id.xbanner)?.setPageTransformer(Transformer.Default)
        // Binds each shopping-card carousel page. tvPrice is looked up as nullable, so a page
        // layout without a price view still binds; the price is shown through toString with no
        // currency or formatting.
        this.view?.findViewById<XBanner>(R.id.xbanner)?.loadImage { banner: XBanner?, model: Any, view: View, position: Int ->
                val imageView: ImageView = view.findViewById(R.id.thumb)
                val tvPrice: TextView? = view.findViewById(R.id.price)

                val shoppingCardBean = model as ShoppingCardBean

                BitmapUtil.displayImage(shoppingCardBean.productImg, imageView, mActivity)
                tvPrice?.text = shoppingCardBean.price.toString()

            }

    }

    /**
     * Runs during setup and again on every pull to refresh. The two requests are independent, and
     * only the first one changes the screen.
     */
    override fun initData() {
        requestHomeData()
        requestDebugData()
    }

    /**
     * Left empty; all loading goes through initData.
     */
    public override fun loadData() {

    }

    override fun initListener() {
        view?.findViewById<LinearLayout>(R.id.ll_gold)?.setOnClickListener {
            // The navigation runs only when BtnClickUtil.isFastClick returns true for the tapped
            // view, the same gate used by each shortcut handler below.
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance()
                    .build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl+"integralCenter/gold.html")
                    .navigation()
            }
        }
        view?.findViewById<AppCompatImageView>(R.id.iv_gold)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                // Unlike ll_gold and rl_gold, which open the same gold page directly, this entry
                // first checks for a saved token and sends the user to login when the token is
                // empty.
                if (UserInfoCache.getToken(mActivity).isEmpty())
                    Router.startLogin(mActivity)
                else
                    ARouter.getInstance()
                        .build("/g_common/webview/activity")
                        .withString("url", ApiUrls.appInnerPagesUrl+"integralCenter/gold.html")
                        .navigation()
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_gold)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance()
                    .build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl+"integralCenter/gold.html")
                    .navigation()
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_renew)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance()
                    .build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl+"old2New/gundong.html")
                    .navigation()
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_trial)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance()
                    .build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl+"UTryOut/UTryOut.html")
                    .navigation()
            }
        }
        view?.findViewById<RelativeLayout>(R.id.rl_coupon)?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance()
                    .build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl+"coupon/index.html")
                    .navigation()
            }
        }

        // Stores the layout, reissues both requests through initData, and calls finishRefresh as
        // soon as initData returns rather than from the request callbacks.
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.setOnRefreshListener {
            refreshLayout = it
            this@NewHomeGoodsListFragment.initData()
            it.finishRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_home_goods
    }

    public override fun onClick(v: View?) {
    }

    private fun requestHomeData() {
        // Sends a fixed query: column 158, first page, page size 10, flag 1. requestDebugData
        // sends the same values.
        val params = HttpParams().apply {
            put("columnId","158")
            put("pageSize",10)
            put("pageNum",1)
            put("flag",1)
        }

        // All view work happens in onSuccess. onStart and onFailure are empty, so a failed request
        // leaves the screen exactly as it was.
        HttpClient.getInstance(mActivity).get(ApiUrls.taoxingouHomeUrl, params, object : ResultCallback {

            override fun onStart() {

            }

            override fun onSuccess(json: JSONObject?) {
                // Nothing is shown once the view is gone (the user left before the answer came).
                if (view == null) return
                // The iv_gold icon is set to a bundled drawable only after a response arrives.
                BitmapUtil.displayImage(R.drawable.icon_qiadao,view?.findViewById<ImageView>(R.id.iv_gold),mActivity)

                // json!! throws on a null body. Clearing first means each response replaces the
                // banner entries instead of appending to them.
                val bannerList = json!!.getJSONArray("bannerList")
                goodsBannerBeans.clear()
                bannerList?.let {
                    for(i in 0 until it.size){
                        val goodsBannerBean = JSON.toJavaObject(it.getJSONObject(i), GoodsBannerBean::class.java)
                        goodsBannerBeans.add(goodsBannerBean)
                    }
                    view?.findViewById<XBanner>(R.id.banner)?.setBannerData(R.layout.item_banner_image, goodsBannerBeans)
                    // An empty bannerList hides the banner entirely rather than showing an empty
                    // carousel.
                    view?.findViewById<XBanner>(R.id.banner)?.visibility = if (goodsBannerBeans.isNotEmpty()){View.VISIBLE}else{View.GONE}
                }
                val moduleList = json.getJSONArray("moduleList")
                moduleList?.let {
                    for(i in 0 until it.size){
                        val goodsBean = moduleList.getJSONObject(i)
                        // Each module index maps to a fixed slot: 0 fills the _1 views, 1 the _2
                        // views, and so on up to 3 for the _4 views. Entries past index 3 are
                        // ignored, and slots with no entry keep their earlier content.
                        when(i){
                            0 -> {
                                // These !! lookups throw if a slot view is missing, while the mark
                                // text and icon use ?. and are skipped quietly. Each imageList
                                // must hold at least two objects, because index 0 feeds the old
                                // views and index 1 feeds the new views.
                                view?.findViewById<MediumBoldTextView>(R.id.tv_goods_1)!!.text = goodsBean.getString("title")
                                view?.findViewById<TextView>(R.id.tv_old)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("title")
                                view?.findViewById<TextView>(R.id.tv_new)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val url_old = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_old,view?.findViewById<ImageView>(R.id.iv_old),-1,mActivity)
                                val url_new = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_new,view?.findViewById<ImageView>(R.id.iv_new),-1,mActivity)
                                // A non-empty iconUrl loads and shows the slot icon, and an empty
                                // one hides it. getString returns null for an absent key, so the
                                // key must be present for isNotEmpty to be called.
                                if (goodsBean.getString("iconUrl").isNotEmpty()){
                                    BitmapUtil.displayImage(goodsBean.getString("iconUrl"),view?.findViewById<ImageView>(R.id.iv_goods_1),mActivity)
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_1)?.visibility = View.VISIBLE
                                }else{
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_1)?.visibility = View.GONE
                                }
                                view?.findViewById<TextView>(R.id.tv_mark_1)?.text = goodsBean.getString("subTitle")
                                // getBooleanValue yields false when hasBackground is missing. The
                                // red rounded background is only set here and is never reset to
                                // another background.
                                if (goodsBean.getBooleanValue("hasBackground")){
                                    view?.findViewById<TextView>(R.id.tv_mark_1)!!.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                            }
                            // Same bindings as slot 0, applied to the _2 views.
                            1 -> {
                                view?.findViewById<MediumBoldTextView>(R.id.tv_goods_2)!!.text = goodsBean.getString("title")
                                view?.findViewById<TextView>(R.id.tv_old_2)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("title")
                                view?.findViewById<TextView>(R.id.tv_new_2)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val url_old = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_old,view?.findViewById<ImageView>(R.id.iv_old_2),-1,mActivity)
                                val url_new = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_new,view?.findViewById<ImageView>(R.id.iv_new_2),-1,mActivity)
                                if (goodsBean.getString("iconUrl").isNotEmpty()){
                                    BitmapUtil.displayImage(goodsBean.getString("iconUrl"),view?.findViewById<ImageView>(R.id.iv_goods_2),mActivity)
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_2)?.visibility = View.VISIBLE
                                }else{
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_2)?.visibility = View.GONE
                                }
                                view?.findViewById<TextView>(R.id.tv_mark_2)?.text = goodsBean.getString("subTitle")
                                if (goodsBean.getBooleanValue("hasBackground")){
                                    view?.findViewById<TextView>(R.id.tv_mark_2)!!.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                            }
                            // Same bindings as slot 0, applied to the _3 views.
                            2 -> {
                                view?.findViewById<MediumBoldTextView>(R.id.tv_goods_3)!!.text = goodsBean.getString("title")
                                view?.findViewById<TextView>(R.id.tv_old_3)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("title")
                                view?.findViewById<TextView>(R.id.tv_new_3)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val url_old = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_old,view?.findViewById<ImageView>(R.id.iv_old_3),-1,mActivity)
                                val url_new = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_new,view?.findViewById<ImageView>(R.id.iv_new_3),-1,mActivity)
                                if (goodsBean.getString("iconUrl").isNotEmpty()){
                                    BitmapUtil.displayImage(goodsBean.getString("iconUrl"),view?.findViewById<ImageView>(R.id.iv_goods_3),mActivity)
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_3)?.visibility = View.VISIBLE
                                }else{
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_3)?.visibility = View.GONE
                                }
                                view?.findViewById<TextView>(R.id.tv_mark_3)?.text = goodsBean.getString("subTitle")
                                if (goodsBean.getBooleanValue("hasBackground")){
                                    view?.findViewById<TextView>(R.id.tv_mark_3)!!.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                            }
                            // Same bindings as slot 0, applied to the _4 views.
                            3 -> {
                                view?.findViewById<MediumBoldTextView>(R.id.tv_goods_4)!!.text = goodsBean.getString("title")
                                view?.findViewById<TextView>(R.id.tv_old_4)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("title")
                                view?.findViewById<TextView>(R.id.tv_new_4)!!.text = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val url_old = goodsBean.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_old,view?.findViewById<ImageView>(R.id.iv_old_4),-1,mActivity)
                                val url_new = goodsBean.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(url_new,view?.findViewById<ImageView>(R.id.iv_new_4),-1,mActivity)
                                if (goodsBean.getString("iconUrl").isNotEmpty()){
                                    BitmapUtil.displayImage(goodsBean.getString("iconUrl"),view?.findViewById<ImageView>(R.id.iv_goods_4),mActivity)
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_4)?.visibility = View.VISIBLE
                                }else{
                                    view?.findViewById<AppCompatImageView>(R.id.iv_goods_4)?.visibility = View.GONE
                                }
                                view?.findViewById<TextView>(R.id.tv_mark_4)?.text = goodsBean.getString("subTitle")
                                if (goodsBean.getBooleanValue("hasBackground")){
                                    view?.findViewById<TextView>(R.id.tv_mark_4)!!.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                            }
                        }
                    }
                }
                // The secondary banner is loaded, made clickable and shown only when subBanner
                // exists. No branch hides it when a later response omits the object.
                val subBanner = json.getJSONObject("subBanner")
                subBanner?.let {
                    BitmapUtil.displayImage(subBanner.getString("imgUrl"), view?.findViewById<ImageView>(R.id.iv_sign_2), mActivity)
                    // The click reads linkUrl from the captured subBanner object at tap time and
                    // opens it in the webview route.
                    view?.findViewById<AppCompatImageView>(R.id.iv_sign_2)?.setOnClickListener{
                        if (BtnClickUtil.isFastClick(mActivity, it)) {
                            ARouter.getInstance()
                                .build("/g_common/webview/activity")
                                .withString("url", subBanner.getString("linkUrl"))
                                .navigation()
                        }
                    }
                    view?.findViewById<AppCompatImageView>(R.id.iv_sign_2)?.visibility = View.VISIBLE
                }
                // This block runs only when shoppingCard exists, but productList inside it is read
                // without a null check, so the object must carry that array.
                val shoppingCard = json.getJSONObject("shoppingCard")
                shoppingCard?.let {
                    BitmapUtil.displayImage(shoppingCard.getString("imgUrl"), view?.findViewById<ImageView>(R.id.iv_cart), mActivity)
                    view?.findViewById<TextView>(R.id.shopping_subTitle)?.text = shoppingCard.getString("subTitle")
                    view?.findViewById<TextView>(R.id.shopping_title)?.text = shoppingCard.getString("title")
                    // A single linkUrl is captured and shared by the card container and every
                    // carousel item, so every product opens the same page.
                    val linkUrl = shoppingCard.getString("linkUrl")
                    val productList = shoppingCard.getJSONArray("productList")
                    shoppingCardBeans.clear()
                    for(i in 0 until productList.size){
                        val cardBean = JSON.toJavaObject(productList.getJSONObject(i), ShoppingCardBean::class.java)
                        shoppingCardBeans.add(cardBean)
                    }
                    view?.findViewById<XBanner>(R.id.xbanner)?.setBannerData(R.layout.item_card_shopping, shoppingCardBeans)
                    // The whole card section is hidden when productList is empty, even though its
                    // title, subtitle and image were already set above.
                    if (shoppingCardBeans.isNotEmpty()){
                        view?.findViewById<RelativeLayout>(R.id.rl_catd)?.visibility = View.VISIBLE
                    }else{
                        view?.findViewById<RelativeLayout>(R.id.rl_catd)?.visibility = View.GONE
                    }
                    view?.findViewById<RelativeLayout>(R.id.rl_catd)?.setOnClickListener {
                        if (BtnClickUtil.isFastClick(mActivity, it)) {
                            ARouter.getInstance()
                                .build("/g_common/webview/activity")
                                .withString("url", linkUrl)
                                .navigation()
                        }
                    }

                    // The lambda's view parameter shadows the fragment's view, so the fast-click
                    // check runs against the tapped carousel item.
                    view?.findViewById<XBanner>(R.id.xbanner)?.setOnItemClickListener { banner, model, view, position ->
                        if (BtnClickUtil.isFastClick(mActivity, view)) {
                            ARouter.getInstance()
                                .build("/g_common/webview/activity")
                                .withString("url", linkUrl)
                                .navigation()
                        }
                    }
                }

                // activityColumnList has no null guard. Each response replaces the columns, and
                // then the pager and tabs are rebuilt from them.
                val activityColumnList = json.getJSONArray("activityColumnList")
                goodsSpecialBeans.clear()

                for (i in 0 until activityColumnList.size) {
                    val goodsSpecialBean = JSON.toJavaObject(activityColumnList.getJSONObject(i), GoodsSpecialBean::class.java)
                    goodsSpecialBeans.add(goodsSpecialBean)
                }
                setupViewPager()
            }

            override fun onFailure(msg: String?) {

            }
        })
    }

    /**
     * Sends the same parameters as requestHomeData to shoppingCardListUrl through getWithParams.
     * LogDataCallback only logs the body, so nothing on screen depends on this call.
     */
    private fun requestDebugData() {
        val shoppingCardParams = HttpParams().apply {
            put("columnId","158")
            put("pageSize",10)
            put("pageNum",1)
            put("flag",1)
        }
        HttpClient.getInstance(mActivity).getWithParams(
                ApiUrls.shoppingCardListUrl, shoppingCardParams, LogDataCallback())

    }

    // 按栏目数据创建子页面并绑定 ViewPager
    private fun setupViewPager() {
        // A fresh list and fresh child fragments are built on every call, and a new adapter is
        // set, so each refresh replaces all pages.
        fragments = mutableListOf<Fragment>()
        val titleDataList = mutableListOf<CharSequence>()

        for (i in goodsSpecialBeans.indices) {
            val homeGoodsListFragment = HomeGoodsListFragment.newInstance(goodsSpecialBeans[i])

            // Every child page receives this fragment's SmartRefreshLayout; !! throws if
            // smartRefresh is missing from the layout.
            homeGoodsListFragment.setRefreshLayout(view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)!!)

            titleDataList.add(goodsSpecialBeans[i].name)
            fragments?.add(homeGoodsListFragment)
        }

        //初始化ViewPager适配器
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titleDataList)
        // Setting the limit to the page count keeps every column page alive once it is created;
        // with 5 columns, all 5 are retained. With zero columns, ViewPager raises the limit to its
        // minimum of 1.
        view?.findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = titleDataList.size
        view?.findViewById<ViewPager>(R.id.view_pager)?.adapter = pagerAdapter

        setupMagicIndicator()
    }

    private fun setupMagicIndicator() {
        // Rebuilt on each setupViewPager call, so a refresh also produces a new tab strip.
        commonNavigator = CommonNavigator(mActivity)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads the same list the pages were built from, so tab i and page i always refer
                // to the same column.
                return goodsSpecialBeans.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth instead of following the
                // title width. The width of 60 and the radius of 4 are passed as pixels, not
                // converted from dp.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(mActivity,R.color.color_red_cf))
                indicator.lineWidth = 60.0f
                indicator.roundRadius = 4.0f

                return indicator
            }

            override fun getTitleView(context: Context, i: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = goodsSpecialBeans[i].name
                // The title view gets a minimum scale of 0.85, bold 17 text, 5dp padding on each
                // side, a fixed 32dp height, and separate normal and selected colors.
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.setBold(true)
                simplePagerTitleView.textSize = 17f
                simplePagerTitleView.setPadding(ScreenUtil.dp2px(mActivity, 5f),
                        0,
                        ScreenUtil.dp2px(mActivity, 5f),
                        ScreenUtil.dp2px(mActivity, 0f))
                simplePagerTitleView.height = ScreenUtil.dp2px(mActivity, 32f)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF0152")
                // A tap makes the pager visible and jumps to page i. i is the index captured for
                // this title, and it matches the page index.
                simplePagerTitleView.setOnClickListener {
                    view?.findViewById<ViewPager>(R.id.view_pager)!!.visibility = View.VISIBLE
                    view?.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = i
                }

                return simplePagerTitleView
            }
        }
        view?.findViewById<MagicIndicator>(R.id.view_indicator)!!.navigator = commonNavigator
        val titleContainer = commonNavigator!!.titleContainer // must after setNavigator
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // dividerPadding is converted from 15 dp to pixels, matching the 5 dp side padding of each
        // title.
        titleContainer.dividerPadding = UIUtil.dip2px(mActivity, 15.0)
        // Binding forwards the pager's scroll and selection events to the indicator, so the tabs
        // follow swipes as well as taps.
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(R.id.view_indicator), view?.findViewById<ViewPager>(R.id.view_pager))

        // Every rebuild returns the pager to the first column.
        view?.findViewById<ViewPager>(R.id.view_pager)!!.currentItem = 0
    }

    /**
     * Both getters return the live field lists typed as read-only, so callers see their contents
     * change when the next response arrives.
     */
    fun getGoodsBannerBeans(): List<GoodsBannerBean> = goodsBannerBeans
    fun getShoppingCardBeans(): List<ShoppingCardBean> = shoppingCardBeans


    /**
     * 只打印返回数据的回调
     */
    class LogDataCallback : ResultCallback {
        override fun onStart() {

        }

        /**
         * json!! throws if the body is null; otherwise the whole response is written as one debug
         * log line.
         */
        override fun onSuccess(json: JSONObject?) {
            LogUtil.getInstance().d("==dataObj:" + json!!.toJSONString())
        }

        override fun onFailure(msg: String?) {

        }

    }
}
