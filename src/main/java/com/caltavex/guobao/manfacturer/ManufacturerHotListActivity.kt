/*
 * Shows a hot list of placeholder goods inside a scroll view, with a title bar that switches
 * between transparent and white as the content scrolls. initLayout wraps
 * ManufacturerHotGoodsAdapter in an LRecyclerViewAdapter, and initData fills it with 11 empty
 * beans. Reaching the exact bottom of scroll_view calls onLoadMore, which appends 11 more. goods
 * is the single list that both methods grow and hand back to the adapter whole. No data is fetched
 * here: the list's own load-more listener only writes a log line, and each resume reports the page
 * to Analytics.
 */
package com.caltavex.guobao.manfacturer

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.manufacturer.ManufacturerHotGoodsBean

class ManufacturerHotListActivity : BaseActivity(), OnLoadMoreListener {

    /**
     * Grown only by initData and onLoadMore; each change reaches the adapter by passing the whole
     * list again.
     */
    private var goods: MutableList<ManufacturerHotGoodsBean>? = null
    private var goodsAdapter: ManufacturerHotGoodsAdapter? = null
    private var adapter: LRecyclerViewAdapter? = null


    override fun initListeners() {
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { onBackClicked() }
        // Only logs; items are added through onLoadMore, which the scroll handler below calls.
        findViewById<LRecyclerView>(R.id.recycler_view)?.setOnLoadMoreListener { logLoadMoreTriggered() }
        findViewById<NestedScrollView>(R.id.scroll_view)?.setOnScrollChangeListener { view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onContentScrolled(view, scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    override fun initLayout() {
        setSwipeBackEnabled(true)
        findViewById<LRecyclerView>(R.id.recycler_view)?.setPullRefreshEnabled(false)
        // With nested scrolling off, scroll_view's listener is what detects the bottom and adds
        // items, rather than the list's own load-more.
        findViewById<LRecyclerView>(R.id.recycler_view)?.setNestedScrollingEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<LRecyclerView>(R.id.recycler_view)?.setLayoutManager(layoutManager)

        goodsAdapter = ManufacturerHotGoodsAdapter(this)
        adapter = LRecyclerViewAdapter(goodsAdapter)
        findViewById<LRecyclerView>(R.id.recycler_view)?.setAdapter(adapter)
        findViewById<LRecyclerView>(R.id.recycler_view)?.setFooterViewColor(
            R.color.black,
            R.color.black, R.color.color_0000
        )//设置样式颜色
        StatusBarUtils.setTransparent(this)
    }

    /**
     * Runs on every scroll change of scroll_view, so both the bottom check and the title bar
     * styling are re-applied each time.
     */
    private fun onContentScrolled(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        LogUtil.getInstance().d("==:$oldScrollY")
        // scrollY equals content height minus viewport height only at the exact bottom, e.g.
        // 3000px of content in a 2000px view gives 1000.
        if (scrollY == view.getChildAt(0).measuredHeight - view.measuredHeight) {
            // Each arrival at the exact bottom adds 11 items; the taller content moves the bottom
            // down, so the user must scroll further to trigger the next batch.
            onLoadMore()
        }
        when {
            // Once scrollY passes 160dp the bar turns white with a dark icon, visible title and
            // dark status text; otherwise the bar is transparent.
            scrollY >= ScreenUtil.dp2px(this, 160F) -> {
                findViewById<AppCompatImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_arrow_back_30_24dp)
                findViewById<RelativeLayout>(R.id.title_bar)?.setBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
                StatusBarUtils.setTextDark(this, true)
            }
            else -> {
                findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_arrow_back_white_24dp)
                findViewById<RelativeLayout>(R.id.title_bar)?.setBackgroundColor(Color.TRANSPARENT)
                StatusBarUtils.setTextDark(this, false)
            }
        }
    }

    private fun onBackClicked() {
        finish()
    }


    override fun initData() {
        goods = ArrayList()
        var i = 0
        // The do-while adds before testing, so i runs from 1 to 11 and 11 placeholders are added.
        do {
            i++
            goods?.add(ManufacturerHotGoodsBean())
        } while (i <= 10)
        goodsAdapter?.setDataList(goods)
        // Clears any no-more state on the list's footer.
        findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        LogUtil.getInstance().d("==onLoadMore")
        // Same 11-item loop as initData, so every bottom hit grows the list by 11; for example, 11
        // becomes 22 after the first hit.
        var i = 0
        do {
            i++
            goods?.add(ManufacturerHotGoodsBean())
        } while (i <= 10)
        // Passes the whole grown list again instead of only the new items.
        goodsAdapter?.setDataList(goods)
    }

    private fun logLoadMoreTriggered() {
        // Only logs; no items are added from this path.
        LogUtil.getInstance().d("==")
    }

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_manufacturer_hot_list
    }

    override fun onResume() {
        super.onResume()
        // Reports the page on every resume, not only when it is first opened.
        Analytics.trackPage(this, Analytics.pageName, "精选排行榜页", "")
    }

}
