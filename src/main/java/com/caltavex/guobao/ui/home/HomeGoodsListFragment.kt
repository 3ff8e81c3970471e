/*
 * Shows one column of recommended goods as a two-column staggered list and, when the column id is
 * 0, a collapsible header with a banner carousel, four promotional modules, a sub banner and a
 * shopping-card carousel. The host builds it with newInstance, which stores the column in the
 * arguments. initView reads that column back and wires the list, app bar and carousels. initData
 * then loads page 1 and, for column 0, the header, and initListener adds paging, item clicks and
 * the link between the app bar and an outer refresh layout passed in through setRefreshLayout.
 * pageNum, goodsList and goodsAdapter are shared by the first-page and load-more callbacks and
 * must stay in step.
 */
package com.caltavex.guobao.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.android.material.appbar.AppBarLayout
import com.caltavex.guobao.R
import com.caltavex.guobao.adapter.MallLikeGoodsV2Adapter
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.bean.commo.ShoppingCardBean
import com.caltavex.guobao.bean.goods.GoodsBannerBean
import com.caltavex.guobao.bean.goods.GoodsSpecialBean
import com.caltavex.guobao.navigation.Router
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.stx.xhb.xbanner.transformers.Transformer
import kotlinx.android.synthetic.main.fragment_home_goods.*

class HomeGoodsListFragment : CoreKotFragment() {

    companion object {
        /**
         * Puts the column under the "special" key, which is the only way initView gets it;
         * building the fragment any other way leaves initView without a column.
         */
        fun newInstance(goodsSpecialBean: GoodsSpecialBean): HomeGoodsListFragment {
            val args = Bundle()
            args.putParcelable("special", goodsSpecialBean)
            val fragment = HomeGoodsListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Mirror of the adapter's rows, so an item click position can be looked up here; initData
    // replaces it with a fresh list and each page is appended to both.
    private var goodsList: MutableList<CommendGoodsBean>? = null
    // False until the first page request finishes; together with refreshHelper it decides whether
    // the loading dialog is shown and whether a pull refresh has to be finished.
    private var loaded: Boolean = false
    // Outer refresh layout owned by the host; this fragment only enables or disables it as the app
    // bar moves.
    private var refreshLayout: SmartRefreshLayout? = null
    // Next page to request; reset to 1 by initData and raised only after a successful response, so
    // a failed load-more asks for the same page again.
    private var pageNum: Int = 1
    // Column being shown; its id selects the goods list, and id 0 also turns on the header
    // modules.
    private var specialBean: GoodsSpecialBean? = null
    private var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    private var goodsAdapter: MallLikeGoodsV2Adapter? = null
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    // Checked together with loaded: when it is null the first-page path shows and hides the
    // loading dialog, and it is never asked to finish a refresh.
    private var refreshHelper: RefreshLayout? = null
    // Banner entries rebuilt from each header response; the carousel is handed this same list.
    val bannerList = mutableListOf<GoodsBannerBean>() //轮播图片集合
    // Products for the shopping-card carousel, cleared and refilled on each header response that
    // contains a shopping card.
    val shoppingCardList = mutableListOf<ShoppingCardBean>() //轮播图片集合

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_goods
    }

    override fun initView(view: View?) {
        // Throws if the fragment was not built by newInstance, since the !! allows no missing
        // column.
        specialBean = arguments?.getParcelable("special")!!
        // Pull-to-refresh on the list itself is turned off; the list only pages at the bottom, and
        // pulling down is left to the outer refresh layout.
        rvGoods?.setPullRefreshEnabled(false)
        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            this.isAutoMeasureEnabled = true
            // With gap handling off, the layout manager does not shift items between the two spans
            // to close gaps after scrolling.
            this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        rvGoods?.setLayoutManager(staggeredLayoutManager)
        rvGoods?.addItemDecoration(
            GridItemDecoration(
                ScreenUtil.dp2px(mActivity, 0f),
                3,
                ScreenUtil.dp2px(mActivity, 6f),
                ScreenUtil.dp2px(mActivity, 5f)
            )
        )

        goodsAdapter = MallLikeGoodsV2Adapter(mActivity)
        // The wrapper adds the load-more footer around the goods adapter, and item click positions
        // are reported through it.
        lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)


        rvGoods?.adapter = lRecyclerAdapter
        rvGoods?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)

        // Requires the layout to give the app bar an AppBarLayout.Behavior; otherwise these casts
        // throw.
        val params = mAppbarLayout.layoutParams as CoordinatorLayout.LayoutParams
        var appBarLayoutBehavior = params.behavior as AppBarLayout.Behavior
        // Lets the app bar be dragged by touch at all times.
        appBarLayoutBehavior.setDragCallback(AlwaysDragCallback())

        xBanner?.setPageTransformer(Transformer.Default)
        // Binds each banner page: the page view comes from item_banner_image and must contain a
        // thumb image view.
        xBanner?.loadImage { banner, model, view, position ->
            val img: ImageView? = view.findViewById(R.id.thumb)
            val bean = model as GoodsBannerBean
            BitmapUtil.displayImage(bean.imgUrl, img, mActivity) //加载网络图片
        }
        xBanner?.setOnItemClickListener { banner, model, view, position ->
            val bean = model as GoodsBannerBean
            if (!TextUtils.isEmpty(bean.linkUrl)) {
                val jsonObject = JSONObject()
                jsonObject.put("eventName", "点击banner")
                // The click is tracked before routing, so it is recorded for every non-empty link,
                // even one that leads nowhere.
                Analytics.track(mActivity, Analytics.page, "MODEL_SHOPPING", "SHOPPING_ENTRANCE", jsonObject)

                if (bean.linkUrl.startsWith("http://")) {
                    ARouter.getInstance().build("/g_common/webview/activity")
                            .withString("url", bean.linkUrl).navigation()
                } else if (bean.linkUrl.startsWith("https://")) {
                    ARouter.getInstance().build("/g_common/webview/activity")
                            .withString("url", bean.linkUrl).navigation()
                } else {
                    if (bean.linkUrl.contains("/main/")) {

                        if (bean.linkUrl == "/main/shopping/cart/fragment") {
                            ARouter.getInstance().build("/main/shopping/cart/fragment")
                                    .navigation(mActivity, 1)
                        }
                    } else if (bean.linkUrl.startsWith("/")) {
                        ARouter.getInstance().build(bean.linkUrl).navigation()
                    }
                }
            }

        }

        xBannerShoppingCard?.setPageTransformer(Transformer.Default)

        // Binds each shopping-card page from item_card_shopping, which must hold thumb and price
        // views.
        xBannerShoppingCard?.loadImage { banner, model, view, position ->
            val img: ImageView? = view.findViewById(R.id.thumb)
            val tvPrice: TextView? = view.findViewById(R.id.price)
            val bean = model as ShoppingCardBean

            BitmapUtil.displayImage(bean.productImg, img, mActivity) //加载网络图片
            tvPrice?.text = "${bean.price}"
        }
    }

    // Can be called at any time before the app bar moves, because the offset listener reads the
    // field on each callback.
    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        this.refreshLayout = refreshLayout
    }

    // Reloads the column from page 1, refills goodsList and, for column 0, shows and reloads the
    // header; other columns hide the header app bar entirely.
    override fun initData() {
        pageNum = 1
        goodsList = mutableListOf()
        // The dialog appears on the first load, or on any load while refreshHelper is null.
        if (!loaded || refreshHelper == null) {
            showLoading()
        }
        if (specialBean!!.id == 0) {
            mAppbarLayout?.visibility = View.VISIBLE
            loadHeaderModules()
        } else {
            mAppbarLayout?.visibility = View.GONE
        }
        // The column id is sent as a string; page size and ordering are left to the repository.
        HomeGoodsRepository.fetchFlaggedGoodsByColumn(mActivity,
            specialBean!!.id.toString(),
            pageNum,
            object : GoodsListCallback {
                override fun onFinish() {
                    if (!loaded || refreshHelper == null) {
                        dismissLoading()
                    }
                    // Set only after onFinish, so the dialog checks here and in onSuccess depend
                    // on whether this is the first finished request.
                    loaded = true
                }

                override fun onError(failureMsg: String) {
                    TCToastUtils.showToast(mActivity, failureMsg)
                }

                override fun onSuccess(goodsBeans: List<CommendGoodsBean>) {
                    // Clears and refills the shared list, then hands it to the adapter, so
                    // goodsList and the adapter start page 1 with the same rows.
                    goodsList?.clear()
                    goodsList?.addAll(goodsBeans)
                    goodsAdapter!!.setData(goodsList)
                    // A page shorter than 20 items is taken as the last one; with 15 items the
                    // footer switches to no more, while 20 items leave paging open.
                    if (goodsBeans.size < 20) {
                        rvGoods?.setNoMore(true)
                        if (loaded && refreshHelper != null) {
                            refreshHelper!!.finishRefresh()
                        }
                    } else {
                        // On the first load with 20 or more items, the no-more and load-more flags
                        // are not touched here; they are set only when a refresh is being
                        // finished.
                        if (loaded && refreshHelper != null) {
                            rvGoods?.setNoMore(false)
                            rvGoods?.setLoadMoreEnabled(true)
                            refreshHelper!!.finishRefresh()
                        }
                    }
                    // After page 1 succeeds pageNum becomes 2, which is what the first load-more
                    // requests.
                    pageNum++
                }
            })
    }

    override fun initListener() {
        // The outer refresh layout is enabled only while the app bar is fully expanded (offset 0);
        // any upward collapse gives a negative offset and disables it, so a pull then scrolls the
        // header instead of refreshing.
        mAppbarLayout?.addOnOffsetChangedListener { appBarLayout, verticalOffset -> refreshLayout?.setEnabled(verticalOffset >= 0) }


        // Each load-more requests pageNum for the same column and appends to both goodsList and
        // the adapter, keeping click positions aligned with rows.
        rvGoods?.setOnLoadMoreListener {
            HomeGoodsRepository.fetchFlaggedGoodsByColumn(mActivity,
                specialBean!!.id.toString(),
                pageNum,
                object : GoodsListCallback {
                    override fun onFinish() {
                    }

                    override fun onError(failureMsg: String) {
                        TCToastUtils.showToast(mActivity, failureMsg)
                    }

                    override fun onSuccess(goodsBeans: List<CommendGoodsBean>) {
                        // Raised only here on success, so an error or empty failure leaves the
                        // next request on the same page.
                        pageNum++
                        goodsList?.addAll(goodsBeans)
                        // Same 20-item rule as the first page: a short page ends paging, a full
                        // one keeps it open.
                        if (goodsBeans.size < 20) {
                            rvGoods?.setNoMore(true)
                        } else {
                            rvGoods?.setNoMore(false)
                        }
                        goodsAdapter?.addData(goodsBeans)
                    }
                })
        }
        // The position indexes goodsList, which works because every row added to the adapter is
        // also added to that list in the same order.
        lRecyclerAdapter?.setOnItemClickListener { view, position ->
            val bean = goodsList!![position]
            Router.openGoodsDetail(mActivity, view, bean.activityType,
                bean.id.toString(), "")
        }
        // Default targets for the module cards 2 to 4; when a header response has those modules,
        // loadHeaderModules replaces these listeners with ones that open the module's own link.
        rl2?.setOnClickListener {
            // isFastClick decides, per view, whether this tap may go through, so quick repeated
            // taps do not open several pages.
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance().build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl + "old2New/gundong.html").navigation()
            }
        }
        rl3?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance().build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl + "UTryOut/UTryOut.html").navigation()
            }
        }
        rl4?.setOnClickListener {
            if (BtnClickUtil.isFastClick(mActivity, it)) {
                ARouter.getInstance().build("/g_common/webview/activity")
                    .withString("url", ApiUrls.appInnerPagesUrl + "coupon/index.html").navigation()
            }
        }
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {

    }


    // Used by initView so the app bar behavior always accepts touch drags.
    private class AlwaysDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    // Fetches the header content for column 0 with fixed paging of one page of 10 and fills the
    // banner carousel, up to four module cards, the sub banner and the shopping card from one
    // response.
    private fun loadHeaderModules() {
        val params = HttpParams()
        // The header always comes from this fixed column, whatever the fragment's own column is.
        params.put("columnId", "158")
        params.put("pageSize", 10)
        params.put("pageNum", 1)
        params.put("flag", 1)
        HttpClient.getInstance(mActivity).get(ApiUrls.taoxingouHomeUrl, params, object : ResultCallback {
            override fun onStart() {

            }

            // Each section is filled only if its key is present; a missing section leaves its
            // views as they were.
            override fun onSuccess(response: JSONObject?) {
                // Nothing is shown once the view is gone (the user left before the answer came).
                if (view == null) return
                val bannerJson = response!!.getJSONArray("bannerList")
                // Rebuilt from scratch so repeated responses do not add banners twice.
                bannerList.clear()
                // Each element is read back as a string and parsed into a GoodsBannerBean; an
                // empty array gives the range 0..-1, no beans, and a hidden carousel.
                bannerJson?.let {
                    (0..bannerJson.size - 1).forEach { index ->

                        val bean = JSON.parseObject(
                            bannerJson.getString(index), GoodsBannerBean::class.java)
                        bannerList.add(bean)
                    }

                    xBanner?.setBannerData(R.layout.item_banner_image, bannerList)
                    if (bannerList.isNotEmpty()) {
                        xBanner?.visibility = View.VISIBLE
                    } else {
                        xBanner?.visibility = View.GONE
                    }
                }


                // Modules fill four fixed card slots in order; entries past the fourth are
                // ignored, and each used entry needs an imageList with at least two items.
                val moduleList = response.getJSONArray("moduleList")
                moduleList?.let {
                    for (i in 0..moduleList.size - 1) {
                        val ref = moduleList.getJSONObject(i)
                        when (i) {
                            0 -> {
                                // Slot 1 binds its title, two image captions and two images, and
                                // shows the icon only when iconUrl is not empty.
                                tv1Title?.text = ref.getString("title")
                                tv1Text1?.text = ref.getJSONArray("imageList").getJSONObject(0).getString("title")
                                tv1Text2?.text = ref.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val img1 = ref.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img1, iv1img1, -1, mActivity)

                                val img2 = ref.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img2, iv1img2, -1, mActivity)
                                val iconUrl = ref.getString("iconUrl")

                                if (iconUrl.isNotEmpty()) {
                                    BitmapUtil.displayImage(ref.getString("iconUrl"), ivIcon1, mActivity)
                                    ivIcon1?.visibility = View.VISIBLE
                                } else {
                                    ivIcon1?.visibility = View.GONE
                                }
                                // Only this first slot adds the 积分 suffix to its subtitle; slots 2
                                // to 4 show the subtitle as given.
                                tvSubTitle1?.text = ref.getString("subTitle") + "积分"
                                // Only a true flag touches the background; a false flag leaves
                                // whatever background the view already has.
                                val hasBackground = ref.getBoolean("hasBackground")
                                if (hasBackground) {
                                    tvSubTitle1.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                                // The module reference is captured by the listener, so a click
                                // opens the linkUrl from the response that set it.
                                rlModule1?.setOnClickListener { v ->
                                    if (BtnClickUtil.isFastClick(mActivity, v)) {
                                        Router.openUrl(mActivity, ref.getString("linkUrl").toString(), "")
                                    }
                                }

                            }
                            1 -> {
                                tv2Title.text = ref.getString("title")
                                tv2Text1.text = ref.getJSONArray("imageList").getJSONObject(0).getString("title")
                                tv2Text2.text = ref.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val img1 = ref.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img1, iv2img1, -1, mActivity)

                                val img2 = ref.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img2, iv2img2, -1, mActivity)
                                val iconUrl = ref.getString("iconUrl")

                                if (iconUrl.isNotEmpty()) {
                                    BitmapUtil.displayImage(ref.getString("iconUrl"), ivIcon2, mActivity)
                                    ivIcon2?.visibility = View.VISIBLE
                                } else {
                                    ivIcon2?.visibility = View.GONE
                                }
                                tvSubTitle2?.text = ref.getString("subTitle")
                                val hasBackground = ref.getBoolean("hasBackground")
                                if (hasBackground) {
                                    tvSubTitle2.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                                // Replaces the fixed listener on this card set in initListener, so
                                // after a successful response the card follows the module's own
                                // link.
                                rl2?.setOnClickListener { v ->
                                    if (BtnClickUtil.isFastClick(mActivity, v)) {
                                        Router.openUrl(mActivity, ref.getString("linkUrl").toString(), "")
                                    }
                                }
                            }
                            2 -> {
                                tv3Title.text = ref.getString("title")
                                tv3Text1.text = ref.getJSONArray("imageList").getJSONObject(0).getString("title")
                                tv3Text2.text = ref.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val img1 = ref.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img1, iv3img1, -1, mActivity)

                                val img2 = ref.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img2, iv3img2, -1, mActivity)
                                val iconUrl = ref.getString("iconUrl")

                                if (iconUrl.isNotEmpty()) {
                                    BitmapUtil.displayImage(ref.getString("iconUrl"), ivIcon3, mActivity)
                                    ivIcon3?.visibility = View.VISIBLE
                                } else {
                                    ivIcon3?.visibility = View.GONE
                                }
                                tvSubTitle3?.text = ref.getString("subTitle")
                                val hasBackground = ref.getBoolean("hasBackground")
                                if (hasBackground) {
                                    tvSubTitle3.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                                rl3?.setOnClickListener { v ->
                                    if (BtnClickUtil.isFastClick(mActivity, v)) {
                                        Router.openUrl(mActivity, ref.getString("linkUrl").toString(), "")
                                    }
                                }
                            }
                            3 -> {
                                tv4Title.text = ref.getString("title")
                                tv4Text1.text = ref.getJSONArray("imageList").getJSONObject(0).getString("title")
                                tv4Text2.text = ref.getJSONArray("imageList").getJSONObject(1).getString("title")
                                val img1 = ref.getJSONArray("imageList").getJSONObject(0).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img1, iv4img1, -1, mActivity)

                                val img2 = ref.getJSONArray("imageList").getJSONObject(1).getString("imgUrl")
                                BitmapUtil.displayImageGifSTL(img2, iv4img2, -1, mActivity)
                                val iconUrl = ref.getString("iconUrl")

                                if (iconUrl.isNotEmpty()) {
                                    BitmapUtil.displayImage(ref.getString("iconUrl"), ivIcon4, mActivity)
                                    ivIcon4?.visibility = View.VISIBLE
                                } else {
                                    ivIcon4?.visibility = View.GONE
                                }

                                tvSubTitle4?.text = ref.getString("subTitle")
                                val hasBackground = ref.getBoolean("hasBackground")
                                if (hasBackground) {
                                    tvSubTitle4.setBackgroundResource(R.drawable.bg_0000_red_2corner)
                                }
                                rl4?.setOnClickListener { v ->
                                    if (BtnClickUtil.isFastClick(mActivity, v)) {
                                        Router.openUrl(mActivity, ref.getString("linkUrl").toString(), "")
                                    }
                                }
                            }
                        }
                    }
                }

                // The sub banner is made visible only when present; this method never hides it
                // again.
                val subBanner = response.getJSONObject("subBanner")
                subBanner?.let {
                    BitmapUtil.displayImage(subBanner.getString("imgUrl"), iconEditor2,
                        mActivity)
                    iconEditor2?.setOnClickListener {
                        if (BtnClickUtil.isFastClick(mActivity, it)) {
                            ARouter.getInstance().build("/g_common/webview/activity")
                                .withString("url", subBanner.getString("linkUrl")).navigation()
                        }
                    }
                    iconEditor2?.visibility = View.VISIBLE
                }


                val shoppingCard = response.getJSONObject("shoppingCard")
                shoppingCard?.let {
                    BitmapUtil.displayImage(shoppingCard.getString("imgUrl"), ivBg,
                        mActivity)
                    tvTitle?.text = shoppingCard.getString("subTitle")
                    tvContent?.text = shoppingCard.getString("title")

                    // One link is shared by the whole card and by every product page in its
                    // carousel.
                    val linkUrl = shoppingCard.getString("linkUrl")
                    val productList = shoppingCard.getJSONArray("productList")
                    // Cleared before refilling; a product list with no entries gives an empty
                    // carousel and hides the card.
                    shoppingCardList.clear()

                    (0..productList.size - 1).forEach { index ->
                        val bean = JSON.parseObject(
                            productList.getString(index), ShoppingCardBean::class.java)

                        shoppingCardList.add(bean)
                    }
                    xBannerShoppingCard?.setBannerData(R.layout.item_card_shopping, shoppingCardList)

                    if (shoppingCardList.isNotEmpty()) {
                        rlCardNews?.visibility = View.VISIBLE
                    } else {
                        rlCardNews?.visibility = View.GONE
                    }
                    rlCardNews?.setOnClickListener { v ->
                        if (BtnClickUtil.isFastClick(mActivity, v)) {
                            ARouter.getInstance().build("/g_common/webview/activity")
                                .withString("url", linkUrl).navigation()
                        }
                    }
                    // Any product page opens the card's common link; the model and position are
                    // not used.
                    xBannerShoppingCard?.setOnItemClickListener { banner, model, view, position ->
                        if (BtnClickUtil.isFastClick(mActivity, view)) {
                            ARouter.getInstance().build("/g_common/webview/activity")
                                .withString("url", linkUrl).navigation()
                        }
                    }
                }
            }

            // On failure nothing is cleared, so the header keeps what a previous response showed.
            override fun onFailure(msg: String?) {

            }
        })

    }
}
