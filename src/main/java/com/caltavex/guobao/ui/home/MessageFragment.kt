/*
 * Shows chat and pending-order entries above a two-column staggered grid of recommended goods,
 * paged through HomeGoodsRepository.fetchRecommendGoods. initData loads page 1. Later pages load
 * when the outer NestedScrollView reaches its bottom, which calls onLoadMore. Both paths share
 * page, loadingMore, goodsList and goodsAdapter. goodsList holds the grid's items in grid order,
 * so item clicks can look up their bean by position. A page with fewer than 20 items turns off the
 * recycler's load-more. Tapping an entry clears its unread badge.
 */
package com.caltavex.guobao.ui.home

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.caltavex.guobao.R
import com.caltavex.guobao.AppResources.ViewIds
import com.caltavex.guobao.adapter.MallSkillGoodsAdapter
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.navigation.Router

class MessageFragment : CoreKotFragment(), OnLoadMoreListener {
      /**
       * These unread counts are declared nullable but read with !!, so they must never be set to
       * null. The click handlers reset the chat and pending counts to 0 when they are positive.
       */
      private var orderUnreadCount: Int? = 0
      private var chatUnreadCount: Int? = 0
      private var pendingUnreadCount: Int? = 0
      private var lRecyclerAdapter: LRecyclerViewAdapter?= null
      /**
       * Holds the next page number to request. initData sets it to 1, and each successful load
       * adds 1, so after the first page it is 2. A failed load leaves it as it was.
       */
      private var page = 1
      // True while a next page is on its way, so that another bottom hit does not ask for it again.
      private var loadingMore = false
      private var goodsAdapter: MallSkillGoodsAdapter? = null
      /**
       * The list is created in initData. Until then it is null, and onGoodsItemClick's !! would
       * throw.
       */
      private var goodsList: MutableList<CommendGoodsBean>? = null
      private var layoutManager: StaggeredGridLayoutManager? = null
      /**
       * The loadingMore guard lets only one request run, however many bottom-scroll events arrive
       * while it is pending. Success and error both clear the flag. Because an error does not
       * advance page, the next bottom hit asks for the same page again.
       */
      override fun onLoadMore()  {
            if (loadingMore) return
            loadingMore = true
            // The progress bar is shown while the next page loads and hidden when its answer comes.
            view?.findViewById<ProgressBar>(ViewIds.progress)?.visibility = View.VISIBLE
            HomeGoodsRepository.fetchRecommendGoods(mActivity, page, object : GoodsListCallback {
                  override fun onFinish() = Unit
                  override fun onSuccess(categorys: List<CommendGoodsBean>) {
                        view?.findViewById<ProgressBar>(ViewIds.progress)?.visibility = View.GONE
                        loadingMore = false
                        page++
                        goodsList?.addAll(categorys)
                        // A full page of 20 may be followed by more, so noMore is cleared. A page
                        // of 7 sets noMore and turns off the recycler's load-more.
                        if (categorys.size >= 20) view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setNoMore(false) else {
                              view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setNoMore(true)
                              view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setLoadMoreEnabled(false)
                        }
                        // goodsAdapter is created in initView. This !! throws if a response
                        // arrives before initView has run.
                        goodsAdapter!!.addData(categorys)
                  }

                  override fun onError(error: String) {
                        view?.findViewById<ProgressBar>(ViewIds.progress)?.visibility = View.GONE
                        loadingMore = false
                        TCToastUtils.showToast(mActivity, error)
                  }
            })
      }
      override fun loadData() {
      }

      override fun onClick(v: View) {
      }

      override fun getLayoutId(): Int {
            return R.layout.frag_message
      }

      /**
       * Turns off pull-to-refresh and nested scrolling on the recycler, so it scrolls as part of
       * the outer NestedScrollView. That view's scroll listener drives paging.
       */
      override fun initView(view: View?) {
            this.view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setPullRefreshEnabled(false)

            this.view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setNestedScrollingEnabled(false)
            val spaceSize = ScreenUtil.dp2px(mActivity, 0f)
            // The spacing values are converted from dp to pixels for the screen's density.
            val itemDecoration = GridItemDecoration(spaceSize, 3, ScreenUtil.dp2px(mActivity, 6f), ScreenUtil.dp2px(mActivity, 4f))
            goodsAdapter = MallSkillGoodsAdapter(mActivity)
            // The wrapper adapter is what the recycler displays. initListener sets the item click
            // listener on it, so it must exist before initListener runs.
            lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
            this.view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setAdapter(lRecyclerAdapter)
            // Lays the goods out in 2 columns stacked vertically.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            this.view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.addItemDecoration(itemDecoration)
            // 设置manager为垂直布局
            layoutManager?.orientation = StaggeredGridLayoutManager.VERTICAL
            this.view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setLayoutManager(layoutManager)
      }



      /**
       * Starts over from page 1 with an empty goodsList. On success, the list's contents are
       * replaced and the same list is handed to the adapter. If fewer than 20 items come back,
       * load-more is turned off. page then moves to 2, and the info block and grid are made
       * visible. On error, only a toast is shown: page stays 1 and those views keep their current
       * visibility.
       */
      override fun initData() {
            page = 1
            goodsList = ArrayList()
            HomeGoodsRepository.fetchRecommendGoods(mActivity, page, object : GoodsListCallback {
                  override fun onFinish() = Unit

                  override fun onSuccess(categorys: List<CommendGoodsBean>) {
                        goodsList?.clear()
                        goodsList?.addAll(categorys)
                        goodsAdapter!!.setData(goodsList)
                        val size = categorys.size
                        // For example, 12 items set noMore and turn off load-more, while exactly
                        // 20 leave loading enabled.
                        if (size < 20){
                              view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setNoMore(true)
                              view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.setLoadMoreEnabled(false)

                        }
                        page++
                        view?.findViewById<LinearLayout>(ViewIds.info)?.visibility = View.VISIBLE
                        view?.findViewById<LRecyclerView>(ViewIds.demo_rec_xx)?.visibility = View.VISIBLE
                  }

                  override fun onError(error: String) {
                        TCToastUtils.showToast(mActivity, error)
                  }
            })
      }

      /**
       * Connects bottom-of-scroll paging, grid item clicks and the two entry rows to their
       * handlers.
       */
      override fun initListener() {
            view?.findViewById<NestedScrollView>(ViewIds.view_scroll)?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY) })
            lRecyclerAdapter?.setOnItemClickListener { view, position -> onGoodsItemClick(view, position) }
            view?.findViewById<RelativeLayout>(ViewIds.rl_chat)?.setOnClickListener  { onChatClick(it) }
            view?.findViewById<RelativeLayout>(ViewIds.rl_pending)?.setOnClickListener { onOrderClick(it) }

      }
      /**
       * Acts only when BtnClickUtil.isFastClick returns true for this view. If pending items are
       * counted, it clears the count and hides its badge before routing to the order message page.
       */
      private fun onOrderClick(view: View){
            if (BtnClickUtil.isFastClick(mActivity, view)) {
                  if (pendingUnreadCount!! > 0) {
                        pendingUnreadCount = 0
                        this.view?.findViewById<TextView>(ViewIds.tv_nPayOrderCount)!!.text = ""
                        this.view?.findViewById<TextView>(ViewIds.tv_nPayOrderCount)!!.visibility = View.GONE
                  }
                  ARouter.getInstance().build("/guobao/message/order/Activity").navigation()
            }
      }
      /**
       * Opens the chat page, built from shopH5Url, in the web view route and records an analytics
       * event. It then clears and hides the chat badge if the count is positive. The same
       * isFastClick gate applies.
       */
      private fun onChatClick(view: View) {
            if (BtnClickUtil.isFastClick(mActivity, view)){
                  val url = ApiUrls.shopH5Url +  "chat/chat"
                  ARouter.getInstance().build("/g_common/webview/activity").withString("url", url).navigation()
                  val eventMap = JSONObject()
                  eventMap["eventName"]   = "点击在线客服"
                  Analytics.trackEvent(mActivity, Analytics.pageName, "MODEL_CHAT", "MESSAGE_ENTRANCE", eventMap )
                  if (chatUnreadCount!! > 0) {
                        chatUnreadCount = 0
                        this.view?.findViewById<TextView>(ViewIds.tv_nMessageCount)!!.text = ""
                        this.view?.findViewById<TextView>(ViewIds.tv_nMessageCount)!!.visibility = View.GONE
                  }
            }

      }
      /**
       * position is used directly as an index into goodsList, which holds the grid's items in the
       * same order.
       */
      private fun onGoodsItemClick(view: View, position: Int) {
            // 点击跳转
            val bean = goodsList!![position]
            // The bean's id is passed as a string, together with its activityType and an empty
            // final argument.
            Router.openGoodsDetail(mActivity, view, bean.activityType, bean.id.toString(),"")
            val eventMap = JSONObject()
            eventMap["eventName"]   = "商品点击"
            Analytics.trackEvent(mActivity, Analytics.pageName,  "MODEL_MINE", "MINE_ENTRANCE", eventMap)
      }

      /**
       * The bottom is reached when scrollY equals the content height minus the viewport height.
       * For example, 3000 px of content in a 1200 px viewport triggers at scrollY 1800. The match
       * must be exact, and every event at that position calls onLoadMore, whose loadingMore guard
       * drops repeats.
       */
      private fun onScrollChanged(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            LogUtil.getInstance().d("==:$oldScrollY")

            if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight) { //判断是否已经滑动到了底部
                  onLoadMore()
            }
      }


}
