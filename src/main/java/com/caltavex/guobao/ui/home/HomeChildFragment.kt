/*
 * Shows a home screen whose tabs are built from a list fetched from the server, with one
 * goods-list page per entry. A successful response refills goodsSpecialBeans with a local "推荐"
 * entry first, then the server's entries. reloadTabs then makes one HomeGoodsListFragment per
 * entry for the ViewPager. setupIndicator builds a MagicIndicator tab strip that reads the same
 * list and is bound to that pager. Pull-to-refresh repeats the request, and the header icons route
 * to other screens through ARouter.
 */
package com.caltavex.guobao.ui.home

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.indictors.CommonPagerIndicator
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.caltavex.guobao.R
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.bean.goods.GoodsSpecialBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HomeChildFragment : CoreKotFragment() {
    /**
     * Rebuilt on every reload, holding one page per entry in the same order as goodsSpecialBeans.
     */
    private var fragments: MutableList<Fragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Source for both the pager pages and the indicator titles, so position i is page i and title
     * i; it is cleared and refilled on each successful load.
     */
    private val goodsSpecialBeans = mutableListOf<GoodsSpecialBean>()

    /**
     * Must run after goodsSpecialBeans is filled. For example, a response with 3 entries gives 4
     * beans (recommend plus 3), so 4 fragments and 4 titles.
     */
    private fun reloadTabs() {
        fragments = ArrayList()
        val mTabTitles: MutableList<CharSequence> = ArrayList()
        run {
            var i = 0
            val len = goodsSpecialBeans.size
            while (i < len) {
                val fragment: HomeGoodsListFragment = HomeGoodsListFragment.newInstance(goodsSpecialBeans[i])
                // Every page receives the same SmartRefreshLayout from this fragment's layout; the
                // `!!` throws if the view is gone, which onSuccess guards against before calling
                // in.
                val refreshLayout = view?.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh)!!
                fragment.setRefreshLayout(refreshLayout)
                mTabTitles.add(goodsSpecialBeans[i].title)
                fragments!!.add(fragment)
                i++
            }
        }
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, mTabTitles)
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not recreate the list fragments.
        view?.findViewById<ViewPager>(ViewIds.viewPager)?.setOffscreenPageLimit(mTabTitles.size)
        view?.findViewById<ViewPager>(ViewIds.viewPager)?.setAdapter(pagerAdapter)
        // Called after the adapter is set so the indicator is bound to a pager that already has
        // its pages.
        setupIndicator()
    }

    /**
     * Creates a new navigator on each reload; its count and titles read goodsSpecialBeans
     * directly, so they match the pager only while that list is changed solely through a reload.
     */
    private fun setupIndicator() {
        commonNavigator = CommonNavigator(hostActivity)
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return goodsSpecialBeans.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // The tab marker is a 16 x 6 dp drawable raised 5 dp, converted to pixels for the
                // current screen.
                val indicator = CommonPagerIndicator(context)
                indicator.setDrawableHeight(ScreenUtil.dp2px(hostActivity, 6f))
                indicator.setDrawableWidth(ScreenUtil.dp2px(hostActivity, 16f))
                indicator.setIndicatorDrawable(resources.getDrawable(R.mipmap.icon_tab))
                indicator.setMode(CommonPagerIndicator.MODE_EXACTLY)
                indicator.setYOffset(ScreenUtil.dp2px(hostActivity, 5f))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.setText(goodsSpecialBeans[index].title)
                titleView.setMinScale(0.85f)
                titleView.setBold(true)
                titleView.setTextSize(18f)
                titleView.setPadding(ScreenUtil.dp2px(hostActivity, 8f), 0, ScreenUtil.dp2px(hostActivity, 8f), ScreenUtil.dp2px(hostActivity, 2f))
                titleView.setHeight(ScreenUtil.dp2px(hostActivity, 32f))
                titleView.setNormalColor(Color.parseColor("#333333"))
                titleView.setSelectedColor(Color.parseColor("#FF4E00"))
                // Each title captures its own index, so a tap makes the pager visible and jumps to
                // the matching page.
                titleView.setOnClickListener {
                    view?.findViewById<ViewPager>(ViewIds.viewPager)!!.setVisibility(View.VISIBLE)
                    view?.findViewById<ViewPager>(ViewIds.viewPager)!!.setCurrentItem(index)
                }
                return titleView
            }
        })
        view?.findViewById<MagicIndicator>(ViewIds.magicIndicator)!!.setNavigator(commonNavigator)
        // Dividers appear only between titles, padded 15 dp.
        val titleContainer = commonNavigator!!.titleContainer
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
        titleContainer.setDividerPadding(UIUtil.dip2px(hostActivity, 15.0))
        // Keeps the indicator's selection and scroll in step with swipes on the pager.
        ViewPagerHelper.bind(view?.findViewById<MagicIndicator>(ViewIds.magicIndicator), view?.findViewById<ViewPager>(ViewIds.viewPager))
        // Resets to the first page, which is always the local recommend tab.
        view?.findViewById<ViewPager>(ViewIds.viewPager)!!.setCurrentItem(0)
    }

    override fun initView(view: View) {

    }

    private fun loadGoodsSpecials() {
        // The request path is newSpecialListUrl with "0" appended; failures leave the current tabs
        // as they are.
        HttpClient.getInstance(hostActivity).get(ApiUrls.newSpecialListUrl + "0", object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(jsonObject: JSONObject?) {
                // Nothing is shown once the view is gone (the user left before the answer came).
                if (view == null) return
                // Expects a "data" array in the response; a null response body makes the `!!`
                // throw.
                val data = jsonObject!!.getJSONArray("data")
                goodsSpecialBeans.clear()
                // The "recommended" tab always comes first, ahead of the server's list
                val recommendBean = GoodsSpecialBean()
                recommendBean.title = "推荐"
                // Gets id -1 rather than an id taken from the response.
                recommendBean.id = -1
                goodsSpecialBeans.add(recommendBean)
                var i = 0
                val size = data.size
                while (i < size) {
                    // Each element is mapped to a bean by fastjson in response order, so server
                    // order sets the tab order after the recommend tab.
                    val goodsSpecialBean = JSON.toJavaObject(data.getJSONObject(i), GoodsSpecialBean::class.java)
                    goodsSpecialBeans.add(goodsSpecialBean)
                    i++
                }
                reloadTabs()
            }

            override fun onFailure(s: String) {}
        })
    }

    /**
     * Starts the first load; the tabs appear only once the response has arrived.
     */
    override fun initData() {
        loadGoodsSpecials()
    }

    override fun initListener() {
        // The refresh indicator is closed right after the request is started, not when the
        // response comes back.
        view?.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh)?.setOnRefreshListener { it ->
            loadGoodsSpecials()
            it.finishRefresh()
        }
        view?.findViewById<LinearLayout>(ViewIds.searchLayout)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ARouter.getInstance().build("/guobao/search/activity").navigation()
                } else {
                    ARouter.getInstance().build("/guobao/search/activity").navigation()
                }
            }
        }
        view?.findViewById<AppCompatImageView>(ViewIds.messageIcon)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    ARouter.getInstance().build("/guobao/messageList/Activity").navigation()
                } else {
                    ARouter.getInstance().build("/guobao/messageList/Activity").navigation()
                }
            }
        }
        view?.findViewById<AppCompatImageView>(ViewIds.categoryIcon)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                // Opens the category list route under the same click gate as the other icons.
                ARouter.getInstance().build("/guobao/categoryList/Activity").navigation()
            }
        }
        // Fetched after the listeners are attached and kept in a field.
        notificationManager = NotificationManagerCompat.from(hostActivity)
    }

    /**
     * The layout must contain every ViewIds view looked up in this fragment, or the `!!` lookups
     * throw.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    companion object {
        const val MAX_TABS = 8
    }

    override fun loadData() {

    }
}
