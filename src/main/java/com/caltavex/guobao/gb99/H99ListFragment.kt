/*
 * Shows a two-column staggered grid of goods that HomeGoodsRepository fetches page by page.
 * initView reads the "value" argument and wires the list and its wrapping adapter. initData loads
 * page 1 and replaces the list, and scrolling to the end calls loadMoreGoods, which appends the
 * next page. The shared page field holds the next page number to request and advances only in a
 * success callback. Any response with fewer than 20 items is treated as the last page.
 */
package com.caltavex.guobao.gb99

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.AppResources
import com.caltavex.guobao.R
import com.caltavex.guobao.adapter.MallLikeGoodsV2Adapter
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.ui.home.GoodsListCallback
import com.caltavex.guobao.ui.home.HomeGoodsRepository
import com.scwang.smart.refresh.layout.api.RefreshLayout

class H99ListFragment : CoreKotFragment() {
    /**
     * Set in initView. The !! there throws if the fragment was built without the "value" argument
     * that newInstance puts in.
     */
    private lateinit var category: String


    /**
     * Holds every item loaded so far. It is replaced in initData and grows in loadMoreGoods.
     */
    private var goodsList: MutableList<CommendGoodsBean>? = null


    private var goodsAdapter: MallLikeGoodsV2Adapter? = null
    private var headerAdapter: LRecyclerViewAdapter? = null


    private var refreshLayout: RefreshLayout? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    /**
     * Becomes true in the first load's onFinish.
     */
    private var loaded = false
    /**
     * The next page to request. Requests start at 1.
     */
    private var page = 1
    override fun onClick(view: View?) {}
    override fun initView(view: View?) {
        category = arguments?.getString("value")!!
        // The list is looked up by AppResources.ViewIds.dy. The callbacks below look up the same
        // id again through view instead of keeping a reference.
        val recyclerView = this.view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)
        // Pull-to-refresh is turned off, so new data comes only from initData and load-more.
        recyclerView?.setPullRefreshEnabled(false)
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setAutoMeasureEnabled(true)
        // GAP_HANDLING_NONE stops the layout from moving items between columns to close gaps.
        layoutManager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        recyclerView?.layoutManager = layoutManager
        val divider: RecyclerView.ItemDecoration = GridItemDecoration(
            ScreenUtil.dp2px(mActivity, 0f),
            3,
            ScreenUtil.dp2px(
                mActivity, 6f
            ),
            ScreenUtil.dp2px(mActivity, 5f)
        )
        goodsAdapter = MallLikeGoodsV2Adapter(mActivity)
        // The LRecyclerView is given this wrapper, which holds goodsAdapter. Data changes still go
        // through goodsAdapter.
        headerAdapter = LRecyclerViewAdapter(goodsAdapter)
        recyclerView?.addItemDecoration(divider)
        recyclerView?.adapter = headerAdapter
        recyclerView?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)
    }

    override fun initData() {

        // Resetting page and the list makes a repeated initData start again from the first page.
        page = 1
        goodsList = ArrayList()
        if (!loaded || refreshLayout == null) {
            showLoading()
        }
        HomeGoodsRepository.fetchGoodsByActivityType(
            mActivity,
            "GUESS_LIKE",
            page,
            object : GoodsListCallback {
                override fun onSuccess(categories: List<CommendGoodsBean>) {
                    goodsList?.clear()
                    goodsList?.addAll(categories)
                    // With 20 items, load-more is turned on, the end state is cleared and page
                    // goes from 1 to 2. With 12 items, load-more is turned off.
                    if (categories.size < 20) {
                        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)
                            ?.setLoadMoreEnabled(false)
                    } else {
                        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)?.setNoMore(false)
                        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)
                            ?.setLoadMoreEnabled(true)
                    }
                    // The adapter receives the whole list, and page advances only after that.
                    goodsAdapter!!.setData(goodsList)
                    page++
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                // Hides the loading view and marks the fragment as loaded.
                override fun onFinish() {
                    dismissLoading()
                    loaded = true
                }
            })
    }

    override fun initListener() {
        // Load-more events call loadMoreGoods, which requests the current value of page.
        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)
            ?.setOnLoadMoreListener { loadMoreGoods() }
    }

    private fun loadMoreGoods() {
        HomeGoodsRepository.fetchGoodsByActivityType(
            mActivity,
            "GUESS_LIKE",
            page,
            object : GoodsListCallback {
                override fun onSuccess(categories: List<CommendGoodsBean>) {
                    // The page counter advances before the items are added. Fetching page 2 leaves
                    // page at 3.
                    page++
                    goodsList?.addAll(categories)
                    if (categories.size < 20) {
                        // Fewer than 20 items puts the list in its no-more state, so scrolling to
                        // the end asks for nothing further.
                        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)?.setNoMore(true)
                    } else {
                        view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)?.setNoMore(false)
                    }
                    // Only the new items go to the adapter. goodsList has already been extended
                    // with them above.
                    goodsAdapter?.addData(categories)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                    // Ends the load, so the next scroll to the end asks for the same page again.
                    view?.findViewById<LRecyclerView>(AppResources.ViewIds.dy)?.setNoMore(false)
                }

                override fun onFinish() {}
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_99_goods
    }

    override fun loadData() {

    }

    companion object {
        /**
         * Puts value under the "value" key that initView reads back into category.
         */
        fun newInstance(value: String): H99ListFragment {
            val fragment = H99ListFragment()
            val bundle = Bundle()
            bundle.putString("value", value)
            fragment.arguments = bundle
            return fragment
        }
    }
}
