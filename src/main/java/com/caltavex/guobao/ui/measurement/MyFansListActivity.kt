/*
 * Shows a list of fans fetched from the server in a single request. The adapters are chained:
 * FansListAdapter holds the rows and LRecyclerViewAdapter wraps it for the LRecyclerView.
 * initListeners relies on initLayout having already created that wrapper. initData requests
 * ApiUrls.fansBankerUrl with type 1, turns each element of the response's fans array into a
 * FansBean, appends them to the adapter and switches between the list and the empty view.
 * Pull-to-refresh is disabled, and load-more is only switched on or off; this class never requests
 * a further page.
 */
package com.caltavex.guobao.ui.measurement

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.AppResources.ViewIds
import com.caltavex.guobao.R
import com.caltavex.guobao.bean.me.FansBean
import com.caltavex.guobao.ui.measurement.adapter.FansListAdapter

/**
 * 我的粉丝页
 */
class MyFansListActivity : BaseActivity() {

    //我的粉丝
    private var fans: MutableList<FansBean> = ArrayList()
    /**
     * Receives the parsed rows; recyclerAdapter wraps it, and item clicks are registered on the
     * wrapper, not here.
     */
    private var fansListAdapter: FansListAdapter? = null
    private var recyclerAdapter: LRecyclerViewAdapter? = null

    private fun onItemClick(
        view: View?,
        position: Int
    ) {
    }

    override fun initListeners() {
        // The !! throws NullPointerException if this runs before initLayout has assigned
        // recyclerAdapter.
        recyclerAdapter!!.setOnItemClickListener { view, position ->
            onItemClick(
                view,
                position
            )
        }
    }

    override fun initLayout() {
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setPullRefreshEnabled(
            false
        )
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        fansListAdapter =
            FansListAdapter(this)
        recyclerAdapter =
            LRecyclerViewAdapter(
                fansListAdapter
            )
        findViewById<LRecyclerView>(ViewIds.recyclerView)?.setAdapter(recyclerAdapter)
        showBackButton()
        setSubtitle("我的关注")
        setStatusBarColor(Color.WHITE)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans_list
    }

    override fun initData() {
        // A fresh list per call means fans holds only this response's rows when they are passed to
        // addAll.
        fans = ArrayList()
        val params = HttpParams()
        params.put("type", 1)
        HttpClient.getInstance(this)
            .getWithParams(ApiUrls.fansBankerUrl, params, object :
                ResultCallback {
                override fun onSuccess(response: JSONObject?) {
                    // The !! throws if the callback is handed a null response; a missing fans key
                    // gives null, which falls through to the empty-view branch.
                    val fansArray = response!!.getJSONArray("fans")
                    if (fansArray != null && fansArray.size > 0) {
                        for (i in 0..(fansArray.size-1)) {
                            // fastjson maps each element's fields onto FansBean.
                            val fansBean =
                                JSON.toJavaObject(
                                    fansArray.getJSONObject(i),
                                    FansBean::class.java
                                )
                            fans.add(fansBean)
                        }
                        fansListAdapter?.addAll(fans)
                        findViewById<TextView>(ViewIds.emptyView)?.visibility =
                            View.GONE
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.visibility =
                            View.VISIBLE
                        // fewer than a full page: nothing more to load
                        if (fansArray.size < 10) {
                            findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(
                                true
                            )
                            findViewById<LRecyclerView>(ViewIds.recyclerView)?.setLoadMoreEnabled(
                                false
                            )
                        } else {
                            // A full page keeps load-more on: 10 fans re-enable it, while 9 take
                            // the branch above and disable it.
                            findViewById<LRecyclerView>(ViewIds.recyclerView)?.setNoMore(
                                false
                            )
                            findViewById<LRecyclerView>(ViewIds.recyclerView)?.setLoadMoreEnabled(
                                true
                            )
                        }
                    } else {
                        // An empty or missing array hides the list and shows the empty view.
                        findViewById<TextView>(ViewIds.emptyView)?.visibility =
                            View.VISIBLE
                        findViewById<LRecyclerView>(ViewIds.recyclerView)?.visibility =
                            View.GONE
                    }
                }

                // Failures are ignored, so nothing on screen changes when the request fails.
                override fun onFailure(error: String?) {}
                override fun onStart() {}
            })
    }
}
