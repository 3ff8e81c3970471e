/*
 * Shows a paged list of discounted goods under a header with a claim count and up to three
 * avatars, behind a title bar that fades in as the page scrolls. initLayout sets up the recycler
 * and a fully transparent white title bar. initData asks for the header data and the first page.
 * Later pages are requested by onLoadMore when onScrollChanged sees the NestedScrollView reach its
 * bottom. goodsList gathers the goods from every page and pageNum names the next page to fetch,
 * while the loading flag keeps onLoadMore to one request at a time.
 */
package com.caltavex.guobao.preferential

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.bean.preferential.PreferentialGoodsBean
import com.caltavex.guobao.navigation.Router
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 优惠榜单
 */
class PreferentialListActivity : BaseActivity(), OnLoadMoreListener {
    /**
     * Row adapter for the goods; the RecyclerView shows it through wrapperAdapter.
     */
    private var goodsAdapter: PreferentialGoodsAdapter? = null //适配器
    /**
     * Holds the goods from every loaded page in the order they arrived. The whole list is handed
     * to the adapter each time, so adapter positions are indexes into this list.
     */
    private var goodsList: MutableList<PreferentialGoodsBean>? = null  //数据集合
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Next page to request, starting at 1. It only advances when a response holds a "list", so a
     * failed request leaves the same page to be asked for again.
     */
    private var pageNum = 1   //页数
    /**
     * True from the moment onLoadMore sends a request until that request's onFinish runs.
     */
    private var loading = false

    override fun getLayoutId() = R.layout.activity_preferential_list

    override fun initListeners() {
        findViewById<AppCompatImageView>(ViewIds.backImage).setOnClickListener { onBackClick(it) }
        // This callback only writes a log line; the actual page requests come from
        // onScrollChanged.
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setOnLoadMoreListener {
            logLoadMoreTriggered()
        }

        findViewById<NestedScrollView>(ViewIds.scrollView)?.setOnScrollChangeListener {
            nestedScrollView: NestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
            onScrollChanged(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY)
        }
        wrapperAdapter?.setOnItemClickListener { view, position -> onItemClick(view, position) }
    }

    private fun logLoadMoreTriggered() {
        LogUtil.getInstance().d("==")
    }

    /**
     * Runs on every scroll step of the outer NestedScrollView and drives both paging and the title
     * bar look.
     */
    private fun onScrollChanged(view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        LogUtil.getInstance().d("==:" + oldScrollY)
        // The view is at its bottom when scrollY equals the content height minus the viewport
        // height; for example 3000px of content in an 1800px view is at the bottom at 1200. The
        // check is an exact equality.
        if (scrollY == view!!.getChildAt(0).measuredHeight - view.measuredHeight) {
            //到底
            onLoadMore()
        }

        // Scales the scroll offset against a 120dp span and multiplies by 255 to reach the 0–255
        // Drawable alpha range.
        val rawAlpha: Float = MoneyUtil.floatTomoney(Math.abs(scrollY).toFloat(),
                ScreenUtil.dp2px(this, 120f), "#.##") * 255

        val alpha: Int
        // Past the 120dp span the ratio goes above 1, so alpha is capped at 255. Otherwise toInt
        // truncates, so a ratio of 0.5 gives 127.5 and becomes 127.
        if (rawAlpha >= 255) {
            alpha = 255
        } else {
            alpha = rawAlpha.toInt()
        }

        // From 200 upward the bar is mostly opaque white, so the dark arrow, the visible title and
        // dark status bar text are used. Below 200 the white arrow shows and the title is hidden
        // over the content.
        if (alpha >= 200) {
            //返回箭头
            val img = findViewById<AppCompatImageView>(ViewIds.backImage)
            if (img != null) {
                img.setImageResource(R.drawable.ic_arrow_back_30_24dp)
            }
            //说明文字
            val titleText = findViewById<TextView>(ViewIds.titleText)
            if (titleText != null) {
                titleText.visibility = View.VISIBLE
            }
            //状态栏字体颜色
            StatusBarUtils.setTextDark(this, true)
        } else {
            //说明文字
            val titleText = findViewById<TextView>(ViewIds.titleText)
            if (titleText != null) {
                titleText.visibility = View.GONE
            }
            //返回箭头
            val img = findViewById<AppCompatImageView>(ViewIds.backImage)
            if (img != null) {
                img.setImageResource(R.drawable.ic_arrow_back_white_24dp)
            }
            //状态栏字体颜色
            StatusBarUtils.setTextDark(this, false)

        }

        // Applies the alpha to the white background set in initLayout; the non-null assertion
        // depends on that background being present.
        findViewById<RelativeLayout>(ViewIds.titleBar)?.background!!.alpha = alpha
    }

    override fun initLayout() {
        setSwipeBackEnabled(true)

        //设置不可下拉刷新,只能上拉加载
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setPullRefreshEnabled(false)

        // The list scrolls together with the outer NestedScrollView instead of on its own, which
        // is why the bottom is detected in onScrollChanged.
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.isNestedScrollingEnabled = false
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.layoutManager = manager

        goodsAdapter = PreferentialGoodsAdapter(this)
        wrapperAdapter = LRecyclerViewAdapter(goodsAdapter)
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.adapter = wrapperAdapter
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)

        // The bar is given a plain white background, and the next line sets its alpha to 0 so it
        // starts fully transparent.
        findViewById<RelativeLayout>(ViewIds.titleBar)?.setBackgroundColor(Color.WHITE)
        findViewById<RelativeLayout>(ViewIds.titleBar)?.background!!.alpha = 0
        // A transparent status bar lets the header content show beneath it.
        StatusBarUtils.setTransparent(this)
    }

    /**
     * Fetches the first page. Unlike onLoadMore it does not set or clear the loading flag.
     */
    override fun initData() {
        //请求头像和领取人数
        loadHeadImgsAndNum()

        // A fresh list is created here, and every later page is appended to this same list.
        goodsList = ArrayList()
        //请求商品列表
        val params = HttpParams()
        params.put("pageNum", pageNum)
        // The page size of 20 is paired with the size >= 20 check below, which decides whether
        // more data may exist.
        params.put("pageSize", 20)
        HttpClient.getInstance(this).getWithParams(ApiUrls.subjectProductsUrl, params, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(result: JSONObject?) {
                val list = result!!.getJSONArray("list")
                if (list != null) {
                    for (i in 0..list.size - 1) {
                        val json = list.getString(i)
                        // Each array element is turned back into a JSON string and then parsed
                        // into a bean.
                        val bean = JSON.parseObject(json, PreferentialGoodsBean::class.java)
                        goodsList?.add(bean)
                    }
                    //设置数据
                    goodsAdapter?.setDataList(goodsList)
                    //设置是否还有更多数据
                    if (list.size >= 20) {
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(false)
                    } else {
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(true)
                    }
                    //页码加1
                    pageNum++
                }
            }

            // Failures are ignored and pageNum stays the same.
            override fun onFailure(error: String?) {}
        })
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Fills in the claim count text and up to three avatar images from one request.
     */
    private fun loadHeadImgsAndNum() {
        HttpClient.getInstance(this).get(ApiUrls.headImgsAndNumUrl, object : ResultCallback {
            override fun onStart() {}

            override fun onSuccess(result: JSONObject?) {
                //领取人数
                val num = findViewById<TextView>(ViewIds.numText)
                if (num != null) {
                    num.text = "${result!!.getString("num")}疯抢中"
                }

                //头像
                val head = result!!.getJSONArray("headImgs")
                if (head != null) {
                    // Only indexes 0 to 2 are shown, so extra avatars are ignored. If fewer
                    // arrive, the remaining image views are left unchanged.
                    for (i in 0..(head.size - 1)) {
                        when (i) {
                            0 -> {
                                val img = findViewById<CircleImageView>(ViewIds.headImage1)
                                BitmapUtil.displayImage(head.getString(i), img, this@PreferentialListActivity)
                            }
                            1 -> {
                                val img = findViewById<CircleImageView>(ViewIds.headImage2)
                                BitmapUtil.displayImage(head.getString(i), img, this@PreferentialListActivity)
                            }
                            2 -> {
                                val img = findViewById<CircleImageView>(ViewIds.headImage3)
                                BitmapUtil.displayImage(head.getString(i), img, this@PreferentialListActivity)
                            }
                        }
                    }
                }
            }

            override fun onFailure(error: String?) {}
        })
    }

    /**
     * Called from onScrollChanged when the bottom is reached, and also available as the
     * OnLoadMoreListener method.
     */
    override fun onLoadMore() {
        // Scroll events at the bottom while a page is on its way ask for nothing more.
        if (loading) return
        // The flag is set before the request goes out and is cleared in the onFinish override
        // below.
        loading = true
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        HttpClient.getInstance(this).getWithParams(ApiUrls.subjectProductsUrl, params, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(result: JSONObject?) {
                val list = result!!.getJSONArray("list")
                if (list != null) {
                    for (i in 0..list.size - 1) {
                        val json = list.getString(i)
                        val bean = JSON.parseObject(json, PreferentialGoodsBean::class.java)
                        goodsList?.add(bean)
                    }
                    //设置数据
                    goodsAdapter?.setDataList(goodsList)
                    //设置是否还有更多数据
                    if (list.size >= 20) {
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(false)
                    } else {
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(true)
                    }
                    //页码加1
                    pageNum++
                }
            }

            override fun onFailure(error: String?) {}
            override fun onFinish() {
                loading = false
            }
        })
    }

    /**
     * 点击事件
     */
    private fun onItemClick(view: View, position: Int) {
        // The position from the wrapper's click callback is used directly as an index into
        // goodsList.
        val bean = goodsList!!.get(position)
        // productId is passed as both id arguments, and the last argument is empty.
        Router.openGoodsDetail(this, view, bean.productId, bean.productId, "")
    }


    companion object {
        const val SPAN_COUNT = 8
    }


    /**
     * Reports a page view each time the screen resumes, including when the user comes back from a
     * goods detail page.
     */
    override fun onResume() {
        super.onResume()
        Analytics.trackPage(this, Analytics.pageName, "排行榜列表页", "")

    }

}
