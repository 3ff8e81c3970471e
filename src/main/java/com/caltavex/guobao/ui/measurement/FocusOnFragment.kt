/*
 * Shows a two-column staggered feed of measurement posts and a row of fan avatars, and auto-plays
 * one muted, looping video inside whichever video post is fully visible when scrolling stops.
 * initData loads page 1 of the feed and the fan list; the load-more listener appends later pages,
 * with pageIndex tracking the next page to request. A single IjkVideoView is moved between item
 * containers. autoPlayVisibleVideo must set currentBean, prepareView and playerContainer before it
 * calls playVideo, because playVideo reads those fields rather than parameters. playingPosition
 * records which adapter position owns the player, and the state listener resets it to -1 when the
 * player goes idle.
 */
package com.caltavex.guobao.ui.measurement

import com.alibaba.android.arouter.launcher.ARouter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.CoreKotFragment
import com.evsazo.lwblibrary.base.adapter.SuperViewHolder
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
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
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.adapter.measuremet.MeasurementAdapter
import com.caltavex.guobao.bean.me.FansBean
import com.caltavex.guobao.bean.measurement.BaseMeasurementBean
import com.caltavex.guobao.bean.measurement.MeasurementBean
import com.caltavex.guobao.navigation.Router
import de.hdodenhof.circleimageview.CircleImageView
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class FocusOnFragment : CoreKotFragment() {
    /**
     * Feed items backing the adapter; autoPlayVisibleVideo reads them at holder.position - 1,
     * while the click listener indexes them with pos directly.
     */
    private var measurements: MutableList<BaseMeasurementBean>? = null
    /**
     * Becomes true after the first successful load-more and stays true; onScrolled refreshes the
     * adapter only after that.
     */
    private var loaded: Boolean = false
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var adapter: MeasurementAdapter? = null
    private var wrapperAdapter: LRecyclerViewAdapter? = null
    /**
     * Set just before autoPlayVisibleVideo calls playVideo; it is read only to log how long
     * playback took to start and how long each state change took.
     */
    var playStartTime: Long = 0
        private set
    /**
     * The only player instance, created once in initVideoPlayer and re-parented into whichever
     * item is playing.
     */
    protected var videoView: IjkVideoView? = null // 播放器
        private set
    /**
     * currentBean, prepareView and playerContainer are overwritten for every tagged child that
     * autoPlayVisibleVideo scans, so after a scan with no match they refer to the last child
     * checked.
     */
    private var currentBean: MeasurementBean? = null
    private var videoController: ListVideoController? = null // 控制器布局
    private var prepareView: MeaPrepareView? = null
    private var playerContainer: FrameLayout? = null

    /**
     * -1 means no item owns the player; playVideo compares against it to skip restarting the same
     * item.
     */
    protected var playingPosition: Int = -1
    /**
     * Receives the position the player held when it went idle.
     */
    protected var pendingPosition: Int = -1


    /**
     * Next page to request: initData resets it to 1 and sets it to 2 on success, and load-more
     * advances it only after a full page arrives.
     */
    private var pageIndex: Int = 1

    /**
     * Plays the first attached child, in child order, whose prent_view is entirely on screen and
     * whose bean is a video; children without a SuperViewHolder tag are skipped.
     */
    private fun autoPlayVisibleVideo(recyclerView: RecyclerView?) {
        recyclerView ?: return
        val childCount: Int = recyclerView.childCount
        LogUtil.getInstance().d("==ChildCount:${childCount}")
        if (childCount > 0) {
            for (i in 0..childCount - 1) {
                val child: View? = recyclerView.getChildAt(i)
                if (child != null && child.tag != null) {
                    val holder: SuperViewHolder = child.tag as SuperViewHolder
                    val rect = Rect()
                    prepareView = holder.getView(R.id.video) as MeaPrepareView
                    playerContainer = holder.getView(R.id.player_container) as FrameLayout
                    (holder.getView(R.id.prent_view) as RelativeLayout).getLocalVisibleRect(rect)
                    val measuredHeight =
                            (holder.getView(R.id.prent_view) as RelativeLayout).measuredHeight
                    currentBean = measurements!![holder.position - 1] as MeasurementBean
                    // getLocalVisibleRect reports the unclipped part of the view, so a 300px item
                    // with its top 40px scrolled off gives top 40 and is skipped, while a fully
                    // shown one gives 0..300.
                    if (rect.top == 0 && rect.bottom == measuredHeight && ("video" == currentBean!!.dynamicType)) {
                        playStartTime = System.currentTimeMillis()
                        playVideo(holder.position)
                        return
                    }
                }
            }
        }
    }

    /**
     * Inflates one avatar-and-nickname row and appends it to fans_layout; if the fragment has no
     * view yet, the row is built but not attached.
     */
    private fun addFanView(bean: FansBean?) {
        val view = LayoutInflater.from(hostActivity).inflate(R.layout.item_fans_view, null)
        val headImg = view.findViewById<CircleImageView>(R.id.head_pic)
        val nickName = view.findViewById<TextView>(R.id.nickname)
        nickName.text = bean!!.nickname
        BitmapUtil.displayImage(bean.headImg, headImg, hostActivity)
        getView()?.findViewById<LinearLayout>(ViewIds.fans_layout)?.addView(view)
    }

    /**
     * Requests the fan list with type=1 and rebuilds both fansList and the fans_layout rows from
     * the "fans" array, in array order; a missing or empty array leaves both empty, and a failure
     * leaves the previous rows in place.
     */
    private fun loadFansList() {
        val params = HttpParams()
        params.put("type", 1)
        HttpClient.getInstance(hostActivity).getWithParams(ApiUrls.fansBankerUrl, params, object : ResultCallback {
            override fun onStart() {}

            override fun onSuccess(json: JSONObject?) {
                LogUtil.getInstance().d("==d:" + json!!.toJSONString())
                // Clearing the list and removing the views before adding keeps repeated initData
                // calls from duplicating rows.
                fansList!!.clear()
                val fansArray = json.getJSONArray("fans")
                val view = getView()
                val linearLayout: LinearLayout? = view?.findViewById(ViewIds.fans_layout)

                linearLayout?.removeAllViews();
                if (fansArray != null && fansArray.size > 0) {
                    for (i in 0 until fansArray.size) {
                        val bean = JSON.toJavaObject(fansArray.getJSONObject(i), FansBean::class.java)
                        fansList!!.add(bean)
                        addFanView(bean)
                    }
                }
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    private var title = ""
    private var subtitle = ""
    /**
     * Passed unchanged to every feed request; nothing shown here assigns it.
     */
    private var category = ""
    /**
     * Mirrors the rows currently added to fans_layout.
     */
    private var fansList: MutableList<FansBean> = ArrayList()

    /**
     * Frees the player, leaves full screen, forces portrait if another orientation was requested,
     * and marks that no item owns the player.
     */
    private fun releaseVideo() {
        videoView?.release()
        if (videoView!!.isFullScreen) {
            videoView?.stopFullScreen()
        }
        if (hostActivity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            hostActivity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        playingPosition = -1

    }

    /**
     * Moves the shared player into playerContainer and starts it; a repeated call for the position
     * already playing returns at once, and any other playing item is released first.
     */
    protected fun playVideo(position: Int) {
        if (playingPosition == position) {
            return
        }
        if (playingPosition != -1) {
            releaseVideo()
        }
        val proxy = ProxyVideoCacheManager.getProxy(hostActivity)
        proxy.getProxyUrl(currentBean!!.video)
        videoView?.setUrl(currentBean!!.video)
        LogUtil.getInstance().e("==measuredHeight:" + prepareView!!.measuredHeight + " " + currentBean!!.title)
        // Matching the controller's minimum height to the item's preview keeps the controls
        // covering the same area as the preview.
        videoController?.setMinimumHeight(prepareView!!.measuredHeight)
        videoController?.addControlComponent(prepareView, true)
        // 先从原来的容器中移除，再加入当前条目的容器
        val parent = videoView?.parent
        if (parent != null && parent is FrameLayout) {
            parent.removeView(videoView)
        }
        // Index 0 puts the player beneath the container's other children.
        playerContainer?.addView(videoView, 0)
        VideoViewManager.instance().add(videoView, "list")
        videoView?.start()
        videoView?.setLooping(true)
        videoView?.setMute(true)
        videoView?.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT)
        videoView?.setPlayerBackgroundColor(Color.WHITE)
        // Recorded only after start so the guard at the top ignores a second idle-scroll over the
        // same item.
        playingPosition = position
        LogUtil.getInstance().d("==play time:" + (System.currentTimeMillis() - playStartTime))
    }

    /**
     * Creates the player and its list controller once, with orientation switching disabled; the
     * state listener logs a readable name for each state code.
     */
    private fun initVideoPlayer() {
        videoView = IjkVideoView(hostActivity)
        videoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                val stateText = when (playState) {
                    VideoView.STATE_ERROR -> "播放出错"
                    VideoView.STATE_IDLE -> "静止状态"
                    VideoView.STATE_PREPARING -> "正在准备播放"
                    VideoView.STATE_PREPARED -> "准备完成状态"
                    VideoView.STATE_PLAYING -> "正在播放状态"
                    VideoView.STATE_PAUSED -> "暂停播放状态"
                    VideoView.STATE_PLAYBACK_COMPLETED -> "播放完成状态"
                    VideoView.STATE_BUFFERING -> "缓冲状态"
                    VideoView.STATE_BUFFERED -> "缓冲结束状态"
                    else -> ""
                }
                LogUtil.getInstance().d("==play3 time:" + (System.currentTimeMillis() - playStartTime) + " playState:" + playState + " " + stateText);
                if (playState == VideoView.STATE_IDLE) {
                    // 播放器回到空闲状态时，将其从所在容器中移除
                    val parent = videoView?.getParent()
                    if (parent is FrameLayout) {
                        parent.removeView(videoView)
                    }
                    // Resetting playingPosition lets the next idle scroll over the same item start
                    // playback again instead of hitting the equality guard in playVideo.
                    pendingPosition = playingPosition
                    playingPosition = -1
                }
            }

        })
        videoController = ListVideoController(hostActivity)
        videoController?.setEnableOrientation(false)
        videoView?.setVideoController(videoController)
    }

    /**
     * initVideoPlayer runs first so videoView and videoController exist before any scroll can call
     * playVideo.
     */
    override fun initView(view: View?) {
        initVideoPlayer()
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setPullRefreshEnabled(false)
        measurements = ArrayList<BaseMeasurementBean>()
        val itemDecoration = GridItemDecoration(ScreenUtil.dp2px(hostActivity, 6f), 2, ScreenUtil.dp2px(hostActivity, 0f), ScreenUtil.dp2px(hostActivity, 5F))
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the layout manager does not reshuffle items between columns to
        // close gaps while scrolling.
        layoutManager?.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        (getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Turning off change animations and making changes last 1 ms keeps notifyDataSetChanged
        // from flashing items.
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.itemAnimator!!.changeDuration = 1

        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.addItemDecoration(itemDecoration)
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setLayoutManager(layoutManager)

        adapter = MeasurementAdapter(hostActivity)
        // The LRecyclerView wrapper adds its own footer around MeasurementAdapter, and the item
        // click listener is set on the wrapper.
        wrapperAdapter = LRecyclerViewAdapter(adapter!!)
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setAdapter(wrapperAdapter)
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)!!.setFooterViewColor(R.color.color_33, R.color.color_33, R.color.color_0000)
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setFooterViewHint("加载中...", "已到底部", "加载失败")
    }

    /**
     * Every runAfterInit call also triggers initData after the base behaviour.
     */
    override fun runAfterInit(runnable: Runnable?) {
        super.runAfterInit(runnable)
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_measurement_focus
    }


    override fun initData() {
        if (UserInfoCache.getToken(hostActivity).equals("")) {
            //未登录
            return
        }
        // Each call restarts from page 1 and replaces the list; loaded and the load-more state are
        // left as they were.
        pageIndex = 1
        // The dialog is shown only when the fragment is visible, but onFinish dismisses it either
        // way.
        if (userVisibleHint) {
            LoadingDialogs.show(loadingDialog)
        }
        MeasurementRepository.loadMeasurementList(hostActivity, "关注", category, "2", pageIndex, object : MeasurementRepository.ListCallback {
            override fun onLoaded(measurements: List<BaseMeasurementBean>) {
                this@FocusOnFragment.measurements?.clear()
                this@FocusOnFragment.measurements?.addAll(measurements)
                adapter?.setDataList(this@FocusOnFragment.measurements)
                pageIndex++;
            }

            override fun onError(error: String) {
                TCToastUtils.showToast(hostActivity, error)
            }

            override fun onFinish() {
                LoadingDialogs.dismiss(loadingDialog)
            }

        })

        // Fans are requested at the same time as the feed, whatever the feed result.
        loadFansList()
    }

    override fun loadData() {
    }

    override fun initListener() {
        // Requests pageIndex and appends the results to both the fragment list and the adapter;
        // for example, with pageIndex 2, twenty items advance it to 3, while twelve items disable
        // load-more and leave it at 2. An error shows a toast and keeps pageIndex, so the next
        // load-more retries the same page.
        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setOnLoadMoreListener {
            MeasurementRepository.loadMeasurementList(hostActivity, "关注", category, "2", pageIndex, object : MeasurementRepository.ListCallback {
                override fun onLoaded(measurements: List<BaseMeasurementBean>) {
                    this@FocusOnFragment.measurements?.addAll(measurements)
                    loaded = true
                    if (measurements.size < 20) {
                        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setLoadMoreEnabled(false)
                    } else {
                        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.setNoMore(false)
                        pageIndex++
                    }
                    adapter?.addData(measurements)
                }

                override fun onError(error: String) {
                    TCToastUtils.showToast(hostActivity, error)
                }

                override fun onFinish() {
                    LoadingDialogs.dismiss(loadingDialog)
                }

            })

        }
        // Only MeasurementBean items respond; the click proceeds only when
        // BtnClickUtil.isFastClick returns true. It then opens the item by type and id and reports
        // a click event carrying the author id and type.
        wrapperAdapter?.setOnItemClickListener { v, pos ->
            val item = measurements!![pos]
            if (item is MeasurementBean) {
                    if (!BtnClickUtil.isFastClick(hostActivity,v)) {
                        return@setOnItemClickListener
                    }
                Router.openMeasurement(hostActivity, item.dynamicType, item.id.toString(), "")
                val json = JSONObject()
                json["eventName"] = "测评内容"
                json["userId"] = item.userId
                json["type"] = item.dynamicType
                Analytics.report(hostActivity, Analytics.EVENT_CLICK, "MODEL_MAIN_PAGE", "MAIN_RECOMMEND", json)
            }
        }

        getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Playback is chosen only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVisibleVideo(recyclerView)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view) != null && getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.layoutManager is StaggeredGridLayoutManager) {
                    val layoutManager = getView()?.findViewById<LRecyclerView>(ViewIds.recycler_view)?.layoutManager as StaggeredGridLayoutManager
                    val firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null)
                    // Checks the first position reported for the first span; once a load-more has
                    // succeeded, every scroll event while position 0 is visible calls
                    // notifyDataSetChanged.
                    if (adapter != null && firstVisibleItemPositions != null && firstVisibleItemPositions.isNotEmpty() && firstVisibleItemPositions[0] == 0) {
                        if (loaded) {
                            LogUtil.getInstance().d("==onScrolled")
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

            }
        })

        getView()?.findViewById<TextView>(ViewIds.more_fans)?.setOnClickListener { v ->
            if (!BtnClickUtil.isFastClick(hostActivity,v)) {
                return@setOnClickListener
            }
            // Opens the fan list route with request code 1, so any result is delivered to
            // hostActivity.
            ARouter.getInstance().build("/guobao/fans/list/Activity").navigation(hostActivity, 1)
        }
    }
}
