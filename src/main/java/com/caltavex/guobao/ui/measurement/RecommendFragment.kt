/*
 * Shows a two-column staggered feed of measurement items loaded page by page from
 * MeasurementRepository, and plays a muted, looping video in the first fully visible video item
 * once scrolling stops. initData loads page 1 and replaces the list, while the load-more listener
 * appends later pages and moves the page counter forward. A single IjkVideoView is created once
 * and moved between item containers. autoPlayVisible picks the item and fills currentBean,
 * prepareView and playerContainer, which playAt then reads, so it must run before playAt. When the
 * player reaches the idle state it removes itself from its container and moves playingPosition
 * into pendingPosition.
 */
package com.caltavex.guobao.ui.measurement

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.cache.ProxyVideoCacheManager
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.MeaPrepareView
import com.evsazo.lwblibrary.video.controller.ListVideoController
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.adapter.measuremet.MeasurementAdapter
import com.caltavex.guobao.bean.measurement.BaseMeasurementBean
import com.caltavex.guobao.bean.measurement.MeasurementBean
import com.caltavex.guobao.navigation.Router
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class RecommendFragment : CoreKotFragment() {

    // 测评的数据列表
    private var measurements: MutableList<BaseMeasurementBean>? = null
    /**
     * The item adapter itself; it is wrapped by lRecyclerAdapter, and that wrapper is what the
     * list view receives.
     */
    private var adapter: MeasurementAdapter? = null
    /**
     * Set to true only after a load-more page arrives; onScrolled checks it before refreshing the
     * adapter at the top of the list.
     */
    private var loaded: Boolean = false
    private var lRecyclerAdapter: LRecyclerViewAdapter? = null
    /**
     * Number of the next page to request; after the first successful load it is 2, and it stops
     * growing once a short page ends paging.
     */
    private var page: Int = 1
    private var searchKey: String = ""
    /**
     * The category and subCategory filters are sent, together with the fixed argument "2", on
     * every list request. Both start empty.
     */
    private var category: String = ""
    private var subCategory: String = ""
    private var layoutManager: StaggeredGridLayoutManager? = null

    /** 当前正在播放的视频位置 */
    protected var playingPosition = -1
    /** 播放器进入静止状态时正在播放的视频位置 */
    protected var pendingPosition = -1
    /**
     * One player shared by all items: initVideoPlayer creates it, and playAt moves it into
     * whichever item is playing.
     */
    protected var videoView: IjkVideoView? = null
    /**
     * currentBean, prepareView and playerContainer are overwritten for each child autoPlayVisible
     * examines, so when playAt runs they describe the child that triggered it.
     */
    private var currentBean: MeasurementBean? = null
    private var videoController: ListVideoController? = null
    private var prepareView: MeaPrepareView? = null
    private var playerContainer: FrameLayout? = null
    /**
     * Set just before playAt and used only to log how many milliseconds playback setup and each
     * later state change take.
     */
    var lastPlayTime: Long = 0
        private set

    override fun getLayoutId(): Int {
        return R.layout.fragment_measurement_recommend
    }

    override fun initView(view: View) {
        initVideoPlayer()
        measurements = ArrayList()
        // Spacing values are given in dp and converted to pixels for the current screen density
        // before the decoration uses them.
        val grid = GridItemDecoration(ScreenUtil.dp2px(mActivity, 6f), 2, ScreenUtil.dp2px(mActivity, 0f), ScreenUtil.dp2px(mActivity, 5f))
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps the grid from moving items between columns to close gaps after
        // scrolling.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val recyclerView = this.view?.findViewById<LRecyclerView>(R.id.dy)
        (recyclerView?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false// 局部刷新item的时候取消闪烁的动画
        (this.view?.findViewById<LRecyclerView>(R.id.dy)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // A one-millisecond change duration, together with the disabled change animations, makes
        // partial item refreshes apply at once without flicker.
        this.view?.findViewById<LRecyclerView>(R.id.dy)?.itemAnimator!!.changeDuration = 1
        this.view?.findViewById<LRecyclerView>(R.id.dy)?.addItemDecoration(grid)
        this.view?.findViewById<LRecyclerView>(R.id.dy)?.layoutManager = layoutManager
        adapter = MeasurementAdapter(mActivity)
        // Wrapping lets LRecyclerView add its own header and footer rows around the adapter's
        // items.
        lRecyclerAdapter = LRecyclerViewAdapter(adapter)
        this.view?.findViewById<LRecyclerView>(R.id.dy)?.adapter = lRecyclerAdapter
        this.view?.findViewById<LRecyclerView>(R.id.dy)!!.setFooterViewColor(R.color.color_33, R.color.color_33, R.color.color_0000)
        // Footer texts for the three load-more states, in order: loading, end of list reached, and
        // load failed.
        this.view?.findViewById<LRecyclerView>(R.id.dy)?.setFooterViewHint("加载中...", "已到底部", "加载失败")
    }

    /**
     * The first page is requested here, after the base class has finished its setup.
     */
    override fun runAfterInit(runnable: Runnable?) {
        super.runAfterInit(runnable)
        initData()
    }

    override fun initListener() {
        // Load-more asks for the current page with the same filters, and appends the results
        // rather than replacing them.
        view?.findViewById<LRecyclerView>(R.id.dy)?.setOnLoadMoreListener {
            MeasurementRepository.loadMeasurementList(mActivity, category, subCategory, "2",
                    page, object : MeasurementRepository.ListCallback {
                override fun onFinish() {
                    LoadingDialogs.dismiss(loadingDialog)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(mActivity, error)
                }

                override fun onLoaded(list: List<BaseMeasurementBean>) {
                    // The new items go into measurements and into the adapter separately, which
                    // keeps the two lists in step for position lookups.
                    measurements?.addAll(list)
                    loaded = true
                    // A page of 20 is treated as full. For example, 12 items turn load-more off
                    // and leave page unchanged, while 20 items clear the no-more state and advance
                    // page.
                    if (list.size < 20) {
                        view?.findViewById<LRecyclerView>(R.id.dy)?.setLoadMoreEnabled(false)
                    } else {
                        view?.findViewById<LRecyclerView>(R.id.dy)?.setNoMore(false)
                        page++
                    }
                    adapter?.addAll(list)
                    LogUtil.getInstance().d("==measurements:" + list.size)
                }
            })
        }
        // The click position indexes measurements directly, and only MeasurementBean items open a
        // detail page and send analytics.
        lRecyclerAdapter?.setOnItemClickListener { view, position ->
            val bean = measurements!![position]
            if (bean is MeasurementBean) {
                // The click goes on only when BtnClickUtil.isFastClick returns true for this view.
                if (!BtnClickUtil.isFastClick(mActivity, view)) {
                    return@setOnItemClickListener
                }
                Router.openMeasurement(mActivity, bean.dynamicType, bean.id.toString(), "")
                // The click report carries the event label, the author's user id and the dynamic
                // type of the item.
                val jsonObject = JSONObject()
                jsonObject["eventName"] = "测评内容"
                jsonObject["userId"] = bean.userId
                jsonObject["type"] = bean.dynamicType
                Analytics.report(mActivity, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "MAIN_RECOMMEND", jsonObject)
            }
        }
        view?.findViewById<LRecyclerView>(R.id.dy)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Autoplay runs only when scrolling settles, so the player is not moved between
                // items on every scroll frame.
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    autoPlayVisible(recyclerView);
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Whenever the first visible item in the first span is position 0 and a load-more
                // page has arrived, every scroll event here refreshes the whole adapter.
                if (view?.findViewById<LRecyclerView>(R.id.dy) != null && view?.findViewById<LRecyclerView>(R.id.dy)?.layoutManager is StaggeredGridLayoutManager) {
                    val layoutManager = view?.findViewById<LRecyclerView>(R.id.dy)?.layoutManager as StaggeredGridLayoutManager
                    val firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null)
                    if (adapter != null && firstVisibleItems != null && firstVisibleItems.isNotEmpty() && firstVisibleItems[0] == 0 && loaded) {
                        LogUtil.getInstance().d("==onScrolled")
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun loadData() {

    }

    override fun initData() {
        page = 1
        // The loading dialog is shown only while the fragment is visible to the user, but onFinish
        // always dismisses it.
        if (userVisibleHint) {
            LoadingDialogs.show(loadingDialog)
        }
        MeasurementRepository.loadMeasurementList(mActivity, category, subCategory, "2", page, object : MeasurementRepository.ListCallback {
            override fun onFinish() {
                LoadingDialogs.dismiss(loadingDialog)
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(mActivity, error)
            }

            override fun onLoaded(list: List<BaseMeasurementBean>) {
                // clear, addAll and setDataList replace the feed contents, so a reload never shows
                // duplicates. page++ makes the next load-more request page 2.
                measurements?.clear()
                measurements?.addAll(list)
                adapter?.setDataList(measurements)
                page++
            }
        })
    }

    override fun onClick(v: View) {

    }

    /**
     * 循环遍历并开始播放可见的视频
     */
    private fun autoPlayVisible(recyclerView: RecyclerView?) {
        if (recyclerView == null) {
            return
        }
        val childCount = recyclerView.childCount
        LogUtil.getInstance().d("==ChildCount:$childCount")
        if (childCount > 0) {
            // Children are checked in layout order and the first fully visible video item wins, so
            // at most one video starts per idle event.
            for (i in 0 until childCount) {
                val childView = recyclerView.getChildAt(i)
                // Children without a tag are skipped, because the tag is what supplies the
                // SuperViewHolder used below.
                if (childView == null || childView.tag == null) {
                    continue
                }
                val holder = childView.tag as SuperViewHolder
                val localVisibleRect = Rect()
                prepareView = holder.getView(R.id.video) as MeaPrepareView
                playerContainer = holder.getView(R.id.player_container) as FrameLayout
                (holder.getView(R.id.prent_view) as RelativeLayout).getLocalVisibleRect(localVisibleRect)
                val measuredHeight: Int = (holder.getView(R.id.prent_view) as RelativeLayout).measuredHeight
                // The adapter position is shifted down by one to index measurements, so holder
                // position 3 reads measurements[2]. The cast assumes every checked row holds a
                // MeasurementBean.
                currentBean = measurements!![holder.position - 1] as MeasurementBean

                // 完全可见且是视频时才播放
                if (localVisibleRect.top == 0 && localVisibleRect.bottom == measuredHeight) {
                    if (currentBean!!.dynamicType == "video") {
                        lastPlayTime = System.currentTimeMillis()
                        playAt(holder.position)
                        return
                    }
                }
            }
        }
    }

    protected fun playAt(position: Int) {
        // Asking for the item that is already playing does nothing, so repeated idle events do not
        // restart the video.
        if (playingPosition == position) {
            return
        }
        // 释放上一个播放的视频
        if (playingPosition != -1) {
            releaseVideo()
        }
        ProxyVideoCacheManager.getProxy(mActivity).getProxyUrl(currentBean!!.video)
        videoView?.setUrl(currentBean!!.video)
        // The controller is given the prepare view's current height, and the prepare view is added
        // as a control component, so the cover matches the item's size.
        val measuredHeight = prepareView!!.measuredHeight
        LogUtil.getInstance().e("==measuredHeight:" + measuredHeight + " " + currentBean!!.title)
        videoController?.setMinimumHeight(prepareView!!.measuredHeight)
        videoController?.addControlComponent(prepareView, true)
        // A view can have only one parent, and addView throws if the player is still attached to
        // the previous item's container, so it is removed first.
        val parent: ViewParent? = videoView?.parent
        if (parent != null && parent is FrameLayout) {
            parent.removeView(videoView)
        }
        // Index 0 places the player beneath the container's other children.
        playerContainer?.addView(videoView, 0)
        // Registers the player with VideoViewManager under the "list" tag.
        VideoViewManager.instance().add(videoView, "list")
        videoView?.start()
        videoView?.setLooping(true)
        videoView?.setMute(true)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
        videoView?.setPlayerBackgroundColor(Color.WHITE)
        playingPosition = position
        LogUtil.getInstance().d("==play time:" + (System.currentTimeMillis() - lastPlayTime))
    }

    private fun initVideoPlayer() {
        videoView = IjkVideoView(mActivity)
        videoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            // This first mapping from state to text is used only for the log line below.
            override fun onPlayStateChanged(playState: Int) {
                var text = ""
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        text = "静止状态"
                    }
                    VideoView.STATE_PREPARING -> {
                        text = "正在准备播放"
                    }
                    VideoView.STATE_PREPARED -> {
                        text = "准备完成状态"
                    }
                    VideoView.STATE_PLAYING -> {
                        text = "正在播放状态"
                    }
                    VideoView.STATE_PAUSED -> {
                        text = "暂停播放状态"
                    }
                    VideoView.STATE_BUFFERING -> {
                        text = "缓冲状态"
                    }
                    VideoView.STATE_BUFFERED -> {
                        text = "缓冲结束状态"
                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        text = "播放完成状态"
                    }
                    VideoView.STATE_ERROR -> {
                        text = "播放出错"
                    }
                }
                LogUtil.getInstance().d("==play3 time:" + (System.currentTimeMillis() - lastPlayTime) + " playState:" + playState + " " + text)
                when (playState) {
                    // On idle the player leaves the item it was in, the position it was playing is
                    // kept in pendingPosition, and playingPosition is reset so the same item can
                    // start again later.
                    VideoView.STATE_IDLE -> {
                        // 静止后把播放器从列表项中移除
                        val parent: ViewParent? = videoView?.parent
                        if (parent != null && parent is FrameLayout) {
                            parent.removeView(videoView)
                        }
                        pendingPosition = playingPosition
                        playingPosition = -1
                    }
                }
            }
        })
        // The list controller has orientation switching turned off, so rotating the device does
        // not enter full screen.
        videoController = ListVideoController(mActivity)
        videoController?.setEnableOrientation(false)
        videoView?.setVideoController(videoController)
    }

    /**
     * Releases the player, leaves full screen, forces the activity back to portrait and clears
     * playingPosition, which readies the player for the next playAt.
     */
    private fun releaseVideo() {
        videoView?.release()
        if (videoView!!.isFullScreen()) {
            videoView?.stopFullScreen()
        }
        if (mActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        playingPosition = -1
    }
}
