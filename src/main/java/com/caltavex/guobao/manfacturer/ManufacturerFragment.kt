/*
 * Shows a vertical list of goods fetched page by page from HomeGoodsRepository under the
 * "GUESS_LIKE" type, starting from placeholder items. initView builds the list and wraps
 * ManufacturerGoodsAdapter in an LRecyclerViewAdapter. initData relies on that adapter, since
 * every update goes through goodsAdapter?. and is skipped while it is null. initData loads the
 * first page, and loadMoreGoods, run when the list reaches its end, appends later ones. Both share
 * page (the next page to request) and goods (the list mirrored into the adapter); a page of fewer
 * than 20 items stops further loading.
 */
package com.caltavex.guobao.manfacturer

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.ui.home.GoodsListCallback
import com.caltavex.guobao.ui.home.HomeGoodsRepository
import com.scwang.smart.refresh.layout.api.RefreshLayout

class ManufacturerFragment : CoreKotFragment() {

    /**
     * Set from the "value" argument in initView; newInstance is what stores that argument.
     */
    private lateinit var argValue: String
    private var refreshLayout: RefreshLayout? = null
    /**
     * Next page to request; reset to 1 by initData and advanced only after a successful fetch.
     */
    private var page = 1
    /**
     * Set true in the first fetch's onFinish; together with refreshLayout it decides whether
     * initData shows the loading view.
     */
    private var loaded = false
    private var goods: MutableList<CommendGoodsBean>? = null
    private var goodsAdapter: ManufacturerGoodsAdapter? = null
    private var adapter: LRecyclerViewAdapter? = null

    override fun initListener() {
        view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setOnLoadMoreListener { loadMoreGoods() }
    }

    override fun initData() {
        page = 1
        goods = ArrayList()
        if (!loaded || refreshLayout == null) {
            showLoading()
        }
        // The do-while adds before testing, so i runs from 1 to 11 and 11 empty beans fill the
        // list until the fetch returns.
        var i = 0
        do {
            i++
            goods?.add(CommendGoodsBean())
        } while (i <= 10)
        goodsAdapter?.setDataList(goods)
        HomeGoodsRepository.fetchGoodsByActivityType(mActivity, "GUESS_LIKE", page, object : GoodsListCallback {
            override fun onSuccess(categories: List<CommendGoodsBean>) {
                // The fetched goods take the placeholders' place.
                goods?.clear()
                goods?.addAll(categories)
                goodsAdapter?.setDataList(goods)
                // A page of fewer than 20 items is taken as the last one, so load-more is switched
                // off; a full page re-enables it and clears any earlier no-more state.
                if (categories.size < 20) {
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(false)
                } else {
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setLoadMoreEnabled(true)
                }
                // After page 1 succeeds, this makes page 2 the next request for loadMoreGoods; a
                // failed fetch leaves it at 1.
                page++
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onFinish() {
                // Hides the loading view and sets loaded, so a later initData skips showLoading
                // only if refreshLayout is also set.
                dismissLoading()
                loaded = true
            }

        })
    }

    private fun loadMoreGoods() {
        HomeGoodsRepository.fetchGoodsByActivityType(mActivity, "GUESS_LIKE", page, object : GoodsListCallback {
            override fun onSuccess(categories: List<CommendGoodsBean>) {
                // Advances only on success; for example, after page 2 arrives the next scroll to
                // the end asks for page 3.
                page++
                goods?.addAll(categories)
                // New items go into both goods and the adapter, so they are appended rather than
                // replacing what is shown.
                goodsAdapter?.addAll(categories)
                // Same 20-item rule as the first page: a short page tells the list there is
                // nothing more to load.
                if (categories.size >= 20) {
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
                } else {
                    view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(true)
                }
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
                // Ends the load, so the next scroll to the end asks for the same page again.
                view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setNoMore(false)
            }

            override fun onFinish() {
            }


        })
    }

    override fun initView(view: View?) {
        // A fragment created without the "value" argument throws a NullPointerException here
        // through the !! operator.
        argValue = arguments?.getString("value")!!
        // Pull-to-refresh is off, so pages come only from initData and load-more.
        this.view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setPullRefreshEnabled(false)
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.view?.findViewById<LRecyclerView>(R.id.recycler_view)?.layoutManager = layoutManager

        goodsAdapter = ManufacturerGoodsAdapter(mActivity)
        // The wrapper adds the load-more footer whose colors are set below.
        adapter = LRecyclerViewAdapter(goodsAdapter)
        this.view?.findViewById<LRecyclerView>(R.id.recycler_view)?.adapter = adapter
        this.view?.findViewById<LRecyclerView>(R.id.recycler_view)?.setFooterViewColor(R.color.black,
            R.color.black, R.color.color_0000)//设置样式颜色
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_manufacturer
    }

    override fun loadData() {

    }

    override fun onClick(v: View?) {

    }

    companion object {

        /**
         * Stores value under the "value" key that initView reads, so use this instead of the bare
         * constructor.
         */
        fun newInstance(value: String): ManufacturerFragment {
            val fragment = ManufacturerFragment()
            val args = Bundle()
            args.putString("value", value)
            fragment.arguments = args
            return fragment
        }
    }
}
