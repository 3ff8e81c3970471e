/*
 * Shows the home screen as a row of tabs, one per goods special fetched from the server, each page
 * backed by a HomeGoodsListFragment in a ViewPager under a MagicIndicator tab strip. initData
 * starts loadSpecialGoods. Its success callback refills goodsSpecialBeans with a fixed first entry
 * plus the server's entries, then calls reloadTabs, which builds the pages and calls
 * setupMagicIndicator to build and bind the tab strip. Pull-to-refresh runs the same path again.
 * The search, message and category views open other screens through ARouter paths.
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
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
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

class HomeFragment : CoreKotFragment() {
    private var fragments: MutableList<Fragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null
    private var commonNavigator: CommonNavigator? = null
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Both the pages built in reloadTabs and the navigator's getCount and getTitleView read this
     * list, so its order decides which title sits over which page.
     */
    private val goodsSpecialBeans: MutableList<GoodsSpecialBean> = mutableListOf()

    private fun reloadTabs() {
        fragments = mutableListOf()
        val titles: MutableList<CharSequence> = mutableListOf()
        // Runs once per bean; the list is never empty here, because onSuccess always adds the
        // fixed entry first.
        for (i in 0..goodsSpecialBeans.size - 1) {
            val fragment = HomeGoodsListFragment.newInstance(goodsSpecialBeans[i])
            // Every page is handed the same refresh layout from this fragment's view; requireView
            // throws if the view is gone, which the view check in onSuccess prevents.
            fragment.setRefreshLayout(requireView().findViewById(ViewIds.smartRefresh))
            val title = goodsSpecialBeans[i].title
            titles.add(title)
            fragments?.add(fragment)
        }
        // A new adapter and fragment list replace the old ones on every reload, so the pager only
        // ever holds pages for the current list.
        pagerAdapter = LTPagerAdapter(childFragmentManager, fragments, titles)
        view?.findViewById<ViewPager>(ViewIds.viewPager)?.apply {
            // With the limit equal to the page count, every page stays alive once created. For
            // example, 3 server specials plus the fixed tab give 4 pages and a limit of 4.
            offscreenPageLimit = titles.size
            adapter = pagerAdapter
        }
        setupMagicIndicator()
    }

    private fun setupMagicIndicator() {
        // A new navigator is built on each reload, so titles from an earlier list are not kept.
        commonNavigator = CommonNavigator(hostActivity)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return goodsSpecialBeans.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = CommonPagerIndicator(context)
                // dp2px turns the dp sizes into pixels for the screen's density, here a 16 by 6 dp
                // tab image raised 5 dp.
                indicator.setDrawableHeight(ScreenUtil.dp2px(hostActivity, 6f))
                indicator.setDrawableWidth(ScreenUtil.dp2px(hostActivity, 16f))
                indicator.indicatorDrawable = resources.getDrawable(R.mipmap.icon_tab)
                indicator.mode = CommonPagerIndicator.MODE_EXACTLY
                indicator.setYOffset(ScreenUtil.dp2px(hostActivity, 5f))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = goodsSpecialBeans[index].title
                simplePagerTitleView.minScale = 0.85f
                simplePagerTitleView.setBold(true)
                simplePagerTitleView.setTextSize(18f)
                simplePagerTitleView.setPadding(ScreenUtil.dp2px(hostActivity, 8f), 0, ScreenUtil.dp2px(hostActivity, 8f), ScreenUtil.dp2px(hostActivity, 2f))
                simplePagerTitleView.height = ScreenUtil.dp2px(hostActivity, 32f)
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#FF4E00")
                // Each title captures its own index, so a tap jumps the pager straight to that
                // page.
                simplePagerTitleView.setOnClickListener { v ->
                    requireView().findViewById<ViewPager>(ViewIds.viewPager).visibility = View.VISIBLE
                    requireView().findViewById<ViewPager>(ViewIds.viewPager).currentItem = index
                }

                return simplePagerTitleView
            }

        }

        requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator).navigator = commonNavigator

        // Read only after the navigator is set on the indicator above, because that is when the
        // navigator builds its title container; before then the !! would throw.
        val titleContainer: LinearLayout = commonNavigator!!.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(hostActivity, 15.0)

        // After binding, the indicator follows the pager's scrolling and page changes.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(ViewIds.magicIndicator), requireView().findViewById<ViewPager>(ViewIds.viewPager))
        requireView().findViewById<ViewPager>(ViewIds.viewPager).apply {
            // Every reload, including a pull-to-refresh, returns to the first tab, which is the
            // fixed entry.
            currentItem = 0
        }
    }

    override fun initView(v: View) {
    }

    override fun initData() {
        loadSpecialGoods()
    }

    override fun initListener() {
        view?.findViewById<SmartRefreshLayout>(ViewIds.smartRefresh)?.setOnRefreshListener { refreshlayout ->
            loadSpecialGoods()
            // The refresh finishes as soon as the request is sent, not when it answers, so the
            // spinner can stop before the new tabs appear.
            refreshlayout.finishRefresh()
        }
        view?.findViewById<LinearLayout>(ViewIds.searchLayout)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                ARouter.getInstance().build("/guobao/search/activity").navigation()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                }
            }
        }

        view?.findViewById<AppCompatImageView>(ViewIds.messageIcon)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                }
                ARouter.getInstance().build("/guobao/messageList/Activity").navigation()
            }
        }

        view?.findViewById<AppCompatImageView>(ViewIds.categoryIcon)?.setOnClickListener { v ->
            if (BtnClickUtil.isFastClick(hostActivity, v)) {
                ARouter.getInstance().build("/guobao/categoryList/Activity").navigation()
            }
        }

        notificationManager = NotificationManagerCompat.from(hostActivity)
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    private fun loadSpecialGoods() {
        val uri = ApiUrls.newSpecialListUrl + "0"
        HttpClient.getInstance(hostActivity).get(uri, object : ResultCallback {
            override fun onStart() {
            }

            override fun onSuccess(response: JSONObject?) {
                // Nothing is shown once the view is gone (the user left before the answer came).
                if (view == null) return
                // Each element of the response's data array is turned into a GoodsSpecialBean by
                // fastjson, matching JSON keys to the bean's properties.
                val array = response!!.getJSONArray("data")
                // The list is cleared before it is refilled, so repeated refreshes do not pile up
                // duplicate tabs; the fixed entry is added again each time.
                goodsSpecialBeans.clear()
                // The first tab is always the fixed "recommended" entry
                val goodsSpecialBean = GoodsSpecialBean()
                goodsSpecialBean.title = "推荐"
                // The fixed entry gets id -1 and is passed to newInstance like any other bean.
                goodsSpecialBean.id = -1
                goodsSpecialBeans.add(goodsSpecialBean)
                for (i in 0..array.size - 1) {
                    val bean = JSON.toJavaObject(array.getJSONObject(i), GoodsSpecialBean::class.java)
                    goodsSpecialBeans.add(bean)
                }
                reloadTabs()
            }

            // When the request fails, the tabs stay as they were, and the list and pager are left
            // unchanged.
            override fun onFailure(error: String?) {
            }

        })
    }

}
