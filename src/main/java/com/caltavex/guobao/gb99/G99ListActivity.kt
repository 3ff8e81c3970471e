/*
 * Builds a screen of swipeable pages, one H99ListFragment per entry in titles, under a scrollable
 * tab strip. initLayout looks up the indicator and pager views, and initViews (run from initData)
 * dereferences them with !!, so it depends on initLayout having run first. ViewPagerHelper.bind
 * keeps the pager and the tab strip in step, and tapping a tab moves the pager to that index. Each
 * resume reports a page view to Analytics.
 */
package com.caltavex.guobao.gb99

import android.graphics.Color
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.caltavex.guobao.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class G99ListActivity : BaseActivity() {
    /**
     * The size of this array sets the fragment count, the tab count, the pager's offscreen limit
     * and the width of each tab.
     */
    private val titles = arrayOf("", "", "", "", "", "")


    /**
     * Filled in initViews in the same order as titles, so fragment i belongs to tab i.
     */
    private var fragments: MutableList<Fragment?>? = null
    private var pagerAdapter: LTPagerAdapter? = null //适配器
    private var viewPager: ViewPager? = null //页卡
    private var magicIndicator: MagicIndicator? = null //滑动条

    private var navigator: CommonNavigator? = null

    private fun onBackClick(view: View) {
        finish()
    }

    private fun initViews() {
        fragments = ArrayList()
        val tabStr: MutableList<CharSequence> = ArrayList()
        // Each index adds a fragment built from titles[i] and the same text as a tab label,
        // keeping fragments and tabStr aligned by index.
        for (i in 0 until titles.size) {
            val fragment: Fragment = H99ListFragment.newInstance(titles[i])
            fragments?.add(fragment)
            tabStr.add(titles[i])
        }

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, tabStr)
        // With the limit equal to the page count, every page stays alive once created, so
        // switching tabs does not rebuild fragments.
        viewPager!!.offscreenPageLimit = titles.size
        viewPager!!.adapter = pagerAdapter
        navigator = CommonNavigator(this@G99ListActivity)
        navigator!!.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth rather than stretching it to the tab
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(
                    ContextCompat.getColor(this@G99ListActivity, R.color.color_red_cf)
                )
                indicator.lineWidth = 10f
                indicator.roundRadius = 4f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(
                    context
                )
                simplePagerTitleView.text = titles[index]
                val screenWidth = ScreenUtil.getScreenWidth(this@G99ListActivity)
                val size = titles.size
                // At most five tabs share the screen width. On a 1080 px screen, 3 titles give 360
                // px each and 6 titles give 216 px each, so the sixth tab lies past the edge and
                // is reached by scrolling.
                simplePagerTitleView.width = screenWidth / if (size <= 5) size else 5
                simplePagerTitleView.minScale = 0.9f
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.height = ScreenUtil.dp2px(this@G99ListActivity, 32f)
                simplePagerTitleView.setOnClickListener {
                    // Makes the pager visible before selecting the page, so a tap always shows the
                    // chosen page.
                    viewPager!!.visibility = View.VISIBLE
                    viewPager!!.currentItem = index
                }
                return simplePagerTitleView
            }
        }
        magicIndicator!!.navigator = navigator
        //设置分割线
        val titleContainer = navigator!!.titleContainer
        // Dividers appear only between titles, inset 15 dp from the container's edges.
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerPadding = UIUtil.dip2px(this, 15.0)
        // Runs after the navigator is attached, so page swipes move the indicator and indicator
        // changes follow the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initListeners() {
        // leftIcon is the back arrow shown in initLayout. Tapping it closes the activity.
        leftIcon.setOnClickListener { view -> onBackClick(view) }
    }

    override fun initLayout() {
        setSwipeBackEnabled(true)
        magicIndicator = findViewById(R.id.order_magic)
        viewPager = findViewById(R.id.order_viewpager)
        showLeftIcon(R.drawable.ic_arrow_back_white_24dp)
        subtitleText.setTextColor(Color.WHITE)
        setSubtitle("")
    }

    override fun initData() {
        initViews()
    }

    override fun onClick(view: View) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_99_list
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen counts as a new page view.
        Analytics.trackPage(this, Analytics.pageName, "", "")
    }
}
