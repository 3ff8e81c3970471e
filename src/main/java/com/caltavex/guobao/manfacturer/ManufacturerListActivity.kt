/*
 * Shows a scrollable header with a grid of ten BlockBean cells, a ViewPager of
 * ManufacturerFragment pages with a MagicIndicator tab strip, and a collapsing app bar whose
 * toolbar changes style with scroll offset. initData fills blocks, loads them into the
 * TransformersLayout with ARouter click routing, then calls initViews. initViews builds the
 * fragments and the tab titles from the same titles array, so each page and its tab share an
 * index. initListeners wires back, scroll and "find more" handlers, initLayout makes the app bar
 * draggable and turns off pull refresh, and onResume reports the page to Analytics.
 */
package com.caltavex.guobao.manfacturer

import com.alibaba.android.arouter.launcher.ARouter
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.indictors.ScaleTransitionPagerTitleView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.commo.BlockBean
import com.zaaach.transformerslayout.TransformersLayout
import com.zaaach.transformerslayout.holder.Holder
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ManufacturerListActivity : BaseActivity() {

    /**
     * Sets the number of pages and tabs. Its size of four also sets the offscreen page limit and
     * each tab's width.
     */
    private val titles: Array<String>

    private var fragments: MutableList<Fragment>? = null
    private var pagerAdapter: LTPagerAdapter? = null

    /**
     * The click listener looks up entries here by the clicked position, so this list must keep the
     * order in which it was loaded into the layout.
     */
    private var blocks: MutableList<BlockBean>? = null

    private var transformersLayout: TransformersLayout<BlockBean>? = null

    private lateinit var navigator: CommonNavigator


    init {
        titles = arrayOf("", "", "", "")
    }

    override fun initData() {
        blocks = ArrayList()
        // The inclusive range 0..9 gives ten entries, titled "0" through "9".
        for (i in 0..9) {
            val blockBean = BlockBean()
            blockBean.imgUrl = ""
            blockBean.title = "$i"
            blocks?.add(blockBean)
        }

        transformersLayout = findViewById<TransformersLayout<BlockBean>>(R.id.block_listview)
        transformersLayout?.let {
            // apply(null) returns a nullable layout. If it is null, neither the click listener nor
            // the load call runs, and the grid stays empty.
            it.apply(null)?.let {layout->
                layout.addOnTransformersItemClickListener { position ->
                    val blockBean = blocks!![position]
                    val url = blockBean.eventUrl
                    // An entry with an empty eventUrl ignores the click.
                    if (!TextUtils.isEmpty(url) && url != "") {
                        //跳转
                        if (url.contains ("http")){
                            ARouter.getInstance().build("/g_common/webview/activity")
                                .withString("url", blockBean.eventUrl)
                                .navigation()
                        }else{
                            ARouter.getInstance().build(blockBean.eventUrl)
                                .navigation()
                        }
                    }
                }?.load(blocks!!, BlockViewHolderFactory())
            }
        }



        initViews()

    }

    private fun initViews() {
        fragments = ArrayList()
        val mTitleDataList = arrayListOf<CharSequence>()
        // One fragment and one tab label are built per title at the same index, which keeps the
        // pager and the indicator in step.
        for (i in titles.indices) {
            val fragment = ManufacturerFragment.newInstance(titles[i])

            fragments?.add(fragment)
            mTitleDataList.add(titles[i])
        }
        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments, mTitleDataList)
        val viewPager = findViewById<ViewPager>(R.id.vp)
        // With a limit equal to the page count (four), every page stays alive after creation,
        // because at most three can be offscreen.
        viewPager.setOffscreenPageLimit(titles.size)
        viewPager.setAdapter(pagerAdapter)

        val mContext = this@ManufacturerListActivity
        navigator = CommonNavigator(this)
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 10 instead of
                // matching the title text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(mContext,R.color.color_red_cf))
                indicator.lineWidth = 10f
                indicator.roundRadius = 4f
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.text = titles[index]
                // Splits the screen width by the title count, capped at five. Four titles get a
                // quarter of the width each; seven titles would get a fifth each and overflow the
                // strip.
                titleView.setWidth(ScreenUtil.getScreenWidth(this@ManufacturerListActivity) / if (titles.size <= 5) titles.size else 5)
                titleView.setMinScale(0.9f)
                titleView.setTextSize(16f)
                titleView.setHeight(ScreenUtil.dp2px(this@ManufacturerListActivity, 32f))
                // Tapping a tab makes the pager visible and jumps straight to that page.
                titleView.setOnClickListener {
                    viewPager.setVisibility(View.VISIBLE)
                    viewPager.setCurrentItem(index)
                }
                return titleView
            }
        })
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setNavigator(navigator)

        // Read after setNavigator, which attaches this navigator to the indicator and builds its
        // title container.
        val titleContainer = navigator.getTitleContainer()
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE //SHOW_DIVIDER_NONE：不显示　SHOW_DIVIDER_BEGINNING：起始处显示分割线　SHOW_DIVIDER_END：末端显示分割线　SHOW_DIVIDER_MIDDLE：中间显示分割线
        titleContainer.dividerPadding = UIUtil.dip2px(mContext, 15.0)
        // Forwards the pager's scroll and page selection to the indicator so the tabs follow
        // swipes. The reverse direction goes through the click listeners above.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.vp))
    }

    override fun initListeners() {
        val mContext = this@ManufacturerListActivity

        findViewById<AppCompatImageView>(R.id.ic_back).setOnClickListener { finish() }

        // 获取AppBarLayout对象
        val appBarLayout = findViewById<CustomAppbarLayout>(R.id.appBarLayout)
        // Switch the toolbar between its transparent and solid look once the header scrolls past 80dp
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (-verticalOffset > ScreenUtil.dp2px(mContext, 80f)) {
                // verticalOffset is zero when the header is expanded and grows more negative as it
                // collapses. At density 3, 80dp is 240px, so an offset of -250 reaches this
                // branch. Here the toolbar turns white, with a dark arrow, a visible black title
                // and dark status bar text.
                findViewById<AppCompatImageView>(R.id.ic_back)?.setImageResource(R.drawable.ic_arrow_back_30_24dp)
                findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.BLACK)
                findViewById<RelativeLayout>(R.id.toolbar_layout)?.setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_title)?.setVisibility(View.VISIBLE)
                StatusBarUtils.setTextDark(mContext, true)
            } else {
                // Within the first 80dp the toolbar stays transparent, the title is hidden, and
                // the arrow and status bar text are light to sit over the header.
                findViewById<TextView>(R.id.tv_title)?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_title)?.setTextColor(Color.WHITE)
                findViewById<AppCompatImageView>(R.id.ic_back)?.setImageResource(R.drawable.ic_arrow_back_white_24dp)
                findViewById<RelativeLayout>(R.id.toolbar_layout)?.setBackgroundColor(Color.TRANSPARENT)
                StatusBarUtils.setTextDark(mContext, false)
            }
        }
        )
        findViewById<TextView>(R.id.tv_find_more)?.setOnClickListener {
            // Navigation happens only when isFastClick returns true for this view, which gates
            // repeated taps.
            if (BtnClickUtil.isFastClick(this@ManufacturerListActivity,it)) {
                ARouter.getInstance().build("/guobao/manufacturerHotList/Activity")
                    .navigation()
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_manufacturer_list
    }

    override fun initLayout() {
        // The cast assumes the app bar sits directly in a CoordinatorLayout. The !! below throws
        // if no behavior is attached.
        val params = findViewById<CustomAppbarLayout>(R.id.appBarLayout).getLayoutParams() as CoordinatorLayout.LayoutParams
        val behavior = params.getBehavior() as AppBarLayout.Behavior?
        behavior!!.setDragCallback(AppBarDragCallback())

        (findViewById<LRecyclerView>(R.id.lr_view))?.setPullRefreshEnabled(false)

        // A transparent status bar lets the header draw behind it, matching the transparent
        // toolbar state above.
        StatusBarUtils.setTransparent(this@ManufacturerListActivity)
    }

    override fun onClick(v: View) {

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen reports the page again.
        Analytics.trackPage(this@ManufacturerListActivity, Analytics.pageName, "", "")

    }

    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        /**
         * Always returning true lets the app bar be dragged by touches on the app bar itself.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }
    /**
     * Supplies the grid with its cell layout and a ManufacturerBlockAdapterViewHolder for each
     * cell view.
     */
    class BlockViewHolderFactory : com.zaaach.transformerslayout.holder.TransformersHolderCreator<BlockBean> {
        override fun getLayoutId(): Int {
            return R.layout.item_mall_block
        }

        override fun createHolder(view: View): Holder<BlockBean> {
            return ManufacturerBlockAdapterViewHolder(view)
        }
    }

    companion object{
        const val DEFAULT_COUNT = 8
    }
}
