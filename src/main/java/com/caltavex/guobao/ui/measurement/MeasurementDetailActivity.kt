/*
 * Shows one evaluation post identified by dynamicId, which the ARouter injector fills from the
 * "id" extra. initLayout must run first: it creates the lists that initData's response handler
 * fills, and it wires the app bar. initData then fetches the detail JSON and fills the author,
 * follow, like, product, text and image or video views. It also stores the ids that the click
 * handlers in initListeners later send. Commenting is a small state machine: onReply or the entry
 * buttons set the reply fields and raise the keyboard, the resize callbacks swap the bottom bar
 * for the input row, and submitComment uses those fields to pick an endpoint and update the list
 * and counters. onResume and onPause pair up to time each visit and report it, together with
 * playCompleted from the video state listener.
 */
package com.caltavex.guobao.ui.measurement

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.AndroidWorkaroundUtil
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.coordinator.CustomAppbarLayout
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.evsazo.lwblibrary.widget.textview.MediumBoldTextView
import com.evsazo.lwblibrary.wxapi.WxShareUtil
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.caltavex.guobao.R
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.adapter.measuremet.MeasurementReplyListAdapter
import com.caltavex.guobao.bean.commo.CommonBannerBean
import com.caltavex.guobao.bean.commo.CommonTagBean
import com.caltavex.guobao.bean.measurement.MeasurementCommentBean
import com.caltavex.guobao.navigation.Router

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Date

import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class MeasurementDetailActivity : BaseActivity(),
    CustomRelativeLayout.ResizeListener, MeasurementReplyListAdapter.ReplyActionListener {


    /**
     * Besides the detail request, this id is sent with the like, comment, share and analytics
     * calls.
     */
    @JvmField
    var dynamicId: String? = null

    companion object {
        const val MAX_DISPLAY_COUNT = 8
    }

    /**
     * Wall-clock time of the latest onResume. onPause reports a visit only when this is above
     * zero, which holds once onResume has run.
     */
    private var resumeTimeMillis = 0L
    /**
     * Local like total: initData sets it from countLike (0 when absent), and each like callback
     * moves it by one.
     */
    private var likeCount = 0

    private var appBarBehavior: AppBarLayout.Behavior? = null
    /**
     * Set to true by the video state listener when playback completes, and sent with every later
     * onPause report.
     */
    private var playCompleted = false
    private var currentPage = 1
    /**
     * Total shown in both comment-count labels. Each successful post, reply or top-level, adds one
     * to it.
     */
    private var commentCount = 0
    /**
     * Reply state written by onReply and read by submitComment. A non-empty replyToUserId posts a
     * reply to commentId, and an empty one posts a top-level comment. The entry buttons clear it,
     * and a successful reply clears all four fields.
     */
    private var replyToUserId: String? = ""
    private var replyToName: String? = ""
    private var commentId: String? = ""
    private var isReplyForComment: String? = ""
    private var authorUserId: String? = ""
    /**
     * authorId comes from the top level of the response and only builds the chat URL. authorUserId
     * is the post's userId, used for the self-follow and self-chat checks, follow calls, comments
     * and analytics.
     */
    private var authorId: String? = ""
    private var userName: String? = ""
    private var disableFlag: String? = ""
    private var dynamicType: String? = ""   //动态类型  video  img
    private var activityType: String? = ""
    /**
     * Only status 1 together with a non-null productId lets the product bar and the "want" button
     * navigate. Any other value shows the delisted toast.
     */
    private var productStatus: Int? = 0
    private var productId: String? = ""
    private var productName: String? = ""
    private var productImageUrl: String? = ""
    private var price: String? = ""
    private var evaluationId: String? = ""

    /**
     * Answers false to the base activity's outside-touch check for every view and event.
     */
    override fun isTouchOutside(v: View?, event: MotionEvent?): Boolean {
        return false

    }

    //点击评论, 跳出回复输入框
    override fun onReply(
        replyListAdapter: MeasurementReplyListAdapter,
        replyResponsesBeanList: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>,
        replyToName: String?,
        replyToUserId: String?,
        commentId: String,
        isReply: String
    ) {
        // An empty stored token means nobody is logged in. The login page opens and no reply state
        // is recorded.
        if (UserInfoCache.getToken(this) == "") {
            Router.startLogin(this)
            return
        }
        // submitComment later reads replyToUserId, commentId and isReplyForComment to post the
        // reply, so they must be stored before the keyboard opens.
        this.replyToUserId = replyToUserId
        this.replyAdapter = replyListAdapter
        this.commentId = commentId
        this.isReplyForComment = isReply
        this.replyResponses = replyResponsesBeanList

        this.replyToName = replyToName
        // A non-empty name puts that name into the reply hint. Otherwise the default prompt is
        // restored.
        if (replyToName != "") {
            findViewById<EditText>(ViewIds.commentEditText)?.setHint("回复 $replyToName")
        } else {
            findViewById<EditText>(ViewIds.commentEditText)?.setHint("来说点什么吧...")
        }
        KeyboardUtil(this).keyboard()
    }

    override fun onKeyboardShow() {
        // The bottom bar and input row are swapped 100 ms after the keyboard shows.
        // onKeyboardHide uses the same delay, so both posts run in the order the keyboard events
        // arrived.
        findViewById<LinearLayout>(ViewIds.commentInputLayout)?.postDelayed({
            findViewById<LinearLayout>(ViewIds.bottomBar)?.visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.commentInputLayout).requestFocus()
            findViewById<LinearLayout>(ViewIds.commentInputLayout).visibility = View.VISIBLE
        }, 100)
    }

    /**
     * Mirrors onKeyboardShow with the same 100 ms delay. Hiding the keyboard throws away any
     * unsent draft and restores the default hint, and the bottom bar replaces the input row.
     */
    override fun onKeyboardHide() {

        findViewById<LinearLayout>(ViewIds.commentInputLayout)?.postDelayed({
            findViewById<EditText>(ViewIds.commentEditText)?.setText("")
            findViewById<EditText>(ViewIds.commentEditText)?.setHint("来说点什么吧...")
            findViewById<LinearLayout>(ViewIds.bottomBar)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.commentInputLayout).visibility = View.GONE
        }, 100)

    }

    /**
     * Always allows the collapsing app bar to be dragged directly. initLayout installs it on the
     * bar's behavior.
     */
    private class ScrollDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    }

    //视频播放完成后调用
    private fun sendPlayVideoScore() {
        // A GET to the play-score endpoint with no parameters. All three callbacks are empty, so
        // the result changes nothing on the page.
        HttpClient.getInstance(this).get(ApiUrls.playVideoScoreUrl, object : ResultCallback {
            override fun onStart() {
            }

            override fun onSuccess(t: JSONObject?) {
            }

            override fun onFailure(error: String?) {
            }
        })
    }


    override fun initLayout() {
        AndroidWorkaroundUtil.assistActivity(findViewById<CustomRelativeLayout>(ViewIds.rootLayout))

        // initData appends images through bannerList?.add, so without these lists the image URLs
        // would be skipped silently; a sent reply is added under its comment in comments.
        bannerList = ArrayList()
        tags = ArrayList()
        comments = ArrayList()


        // Registers this activity as the root layout's resize listener. onKeyboardShow and
        // onKeyboardHide then swap the bottom bar and the comment input row.
        findViewById<CustomRelativeLayout>(ViewIds.rootLayout)?.setResizeListener(this)
        var appBarLayout = findViewById<CustomAppbarLayout>(ViewIds.appBarLayout)
        var params = appBarLayout?.layoutParams
        // The cast needs the app bar's layout params to be CoordinatorLayout params, otherwise it
        // throws ClassCastException. If the behavior is null, no drag callback is installed.
        appBarBehavior = (params as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior?
        appBarBehavior?.setDragCallback(ScrollDragCallback())

        // Makes the status bar transparent. The offset listener in initListeners later switches
        // the status bar text between dark and light.
        StatusBarUtils.setTransparent(this)

    }


    override fun initData() {

        val params = HttpParams()

        params.put("dynamicId", dynamicId)
        // The dialog shown here is dismissed in onStart, not on success or failure, and the
        // content layout becomes visible at the same moment.
        LoadingDialogs.show(loadingDialog)

        HttpClient.getInstance(this).getWithParams(ApiUrls.evaluationDetailsUrl,
            params, object : ResultCallback {
                override fun onStart() {
                    findViewById<CoordinatorLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                    LoadingDialogs.dismiss(loadingDialog)
                }

                override fun onSuccess(json: JSONObject?) {
                    //是否关注
                    if (json == null || !(json.getInteger("isAttention") == 1)) {
                        findViewById<TextView>(ViewIds.followButton)?.setText("+ 关注")
                        findViewById<TextView>(ViewIds.titleFollowButton)?.setText("关注")
                        findViewById<TextView>(ViewIds.titleFollowButton)?.setSelected(true)
                    } else {
                        findViewById<TextView>(ViewIds.followButton)?.setSelected(false)
                        findViewById<TextView>(ViewIds.titleFollowButton)?.setText("已关注")
                        findViewById<TextView>(ViewIds.followButton)?.setText("已关注")
                    }
                    authorId = json?.getString("authorId")
                    disableFlag = json?.getString("disableFlag")

                    //点赞状态
                    findViewById<AppCompatImageView>(ViewIds.likeButton)?.setSelected(json != null && json.getInteger("isLike") == 1)
                    // The like button's selected flag means "liked" (isLike is 1), and the like
                    // handler reads it. A missing countLike falls back to 0, e.g. {"isLike":1}
                    // gives a selected button with "0".
                    if (json?.getInteger("countLike") != null) {
                        likeCount = json.getIntValue("countLike")
                        findViewById<TextView>(ViewIds.likeCountText)?.setText(likeCount.toString())
                    } else {
                        likeCount = 0
                        findViewById<TextView>(ViewIds.likeCountText)?.setText(likeCount.toString())
                    }

                    //商品栏s
                    var productObj = json?.getJSONObject("evaluationProduct")
                    activityType = productObj?.getString("activityType")
                    productStatus = productObj?.getInteger("status")
                    // activityType and status are stored even when the bar is hidden. The bar
                    // appears only if evaluationProduct exists and has an activityType, e.g.
                    // {"evaluationProduct":{"id":"5"}} hides it and leaves productId at its old
                    // value.
                    if (productObj != null && activityType != null) {
                        activityType = productObj.getString("activityType")
                        productId = productObj.getString("id")
                        productName = productObj.getString("productName")
                        price = productObj.getString("price")
                        productImageUrl = productObj.getString("productImg")

                        findViewById<MediumBoldTextView>(ViewIds.productNameText)?.setText(productObj.getString("productName"))
                        findViewById<TextView>(ViewIds.productDescText)?.setText(productObj.getString("descr"))
                        findViewById<MediumBoldTextView>(ViewIds.productPriceText)?.setText("¥" + productObj.getString("price"))
                        findViewById<TextView>(ViewIds.productOriginalPriceText)?.setText("¥" + productObj.getString("originalPrice"))
                        // The strike-through marks the original price. ANTI_ALIAS is OR'd in
                        // because assigning flags replaces all of the paint's existing flags.
                        findViewById<TextView>(ViewIds.productOriginalPriceText)?.paint!!.flags =  Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

                        BitmapUtil.displayImage(
                            productObj.getString("productImg"),
                            findViewById<CustomRoundImageView>(ViewIds.productImage),
                            this@MeasurementDetailActivity
                        )
                        findViewById<RelativeLayout>(ViewIds.productLayout)?.visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(ViewIds.productLayout)?.visibility = View.GONE
                    }
                    //商品栏e

                    //动态详情
                    var dynamicObj = json?.getJSONObject("evaluationDynamic")
                    // Without evaluationDynamic, the author, text and media views stay as they
                    // were and evaluationId keeps its previous value.
                    if (dynamicObj != null) {
                        evaluationId = dynamicObj.getString("id")
                        // The same headImg URL is loaded into four avatars: the header, the title
                        // bar, the comment bar and the comment input.
                        BitmapUtil.displayImage(
                            dynamicObj.getString("headImg"),
                            findViewById<CircleImageView>(ViewIds.authorAvatar),
                            this@MeasurementDetailActivity
                        )
                        BitmapUtil.displayImage(
                            dynamicObj.getString("headImg"),
                            findViewById<CircleImageView>(ViewIds.titleAuthorAvatar),
                            this@MeasurementDetailActivity
                        )
                        userName = dynamicObj.getString("userName")
                        findViewById<MediumBoldTextView>(ViewIds.authorNameText)?.setText(userName)

                        var date = Date()
                        // createTime is taken as milliseconds since the epoch, as Date.setTime
                        // expects, and formatted by DateUtils.getTimeYMD.
                        date.setTime(dynamicObj.getLong("createTime"))
                        findViewById<TextView>(ViewIds.publishTimeText)?.setText(DateUtils.getTimeYMD(date))

                        BitmapUtil.displayImage(
                            dynamicObj.getString("headImg"),
                            findViewById<CircleImageView>(ViewIds.commentBarAvatar),
                            this@MeasurementDetailActivity
                        )
                        BitmapUtil.displayImage(
                            dynamicObj.getString("headImg"),
                            findViewById<CircleImageView>(ViewIds.commentInputAvatar),
                            this@MeasurementDetailActivity
                        )
                        authorUserId = dynamicObj.getString("userId")
                        findViewById<TextView>(ViewIds.dynamicTitleText)?.setText(dynamicObj.getString("title"))
                        findViewById<TextView>(ViewIds.dynamicContentText)?.setText(dynamicObj.getString("content"))
                        dynamicType = dynamicObj.getString("dynamicType")
                        var videoOrImgArray = dynamicObj.getJSONArray("videoOrImg")
                        //                        判断动态类型, 图片或视频
                        if (dynamicType == "img") {
                            for (index in 0..videoOrImgArray.size - 1) {
                                var bannerBean = CommonBannerBean()
                                bannerBean.setImgUrl(videoOrImgArray.getString(index))
                                bannerList?.add(bannerBean)

                            }
                            findViewById<RelativeLayout>(ViewIds.videoLayout).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(ViewIds.videoLayout).visibility = View.VISIBLE
                            findViewById<IjkVideoView>(ViewIds.videoView).setUrl(videoOrImgArray.getString(0))
                            val videoController = StandardVideoController(this@MeasurementDetailActivity)
                            videoController.addDefaultControlComponent("custom ijk", false);
                            findViewById<IjkVideoView>(ViewIds.videoView).setVideoController(videoController)
                            // A frame is fetched from the remote URL to learn the video's size. It
                            // also becomes the controller's thumbnail and sizes the player from
                            // the screen width and the frame's width and height. Any exception, a
                            // null frame included, skips the sizing and start(), so playback is
                            // not started here.
                            try {
                                val retriever = MediaMetadataRetriever()
                                retriever.setDataSource(videoOrImgArray.getString(0), HashMap());
                                val originalBitmap: Bitmap? = retriever.getFrameAtTime()
                                videoCoverHeight = originalBitmap!!.height
                                videoController.findViewById<AppCompatImageView>(ViewIds.videoThumb).setImageBitmap(originalBitmap)

                                findViewById<IjkVideoView>(ViewIds.videoView).layoutParams = TCLayoutParamsUtil.getInstance(this@MeasurementDetailActivity).getRLLayoutParams(
                                    ScreenUtil.getScreenWidth(this@MeasurementDetailActivity),
                                    originalBitmap.width,
                                    originalBitmap.height)

                                findViewById<IjkVideoView>(ViewIds.videoView).start()

                            } catch (e:Exception) {
                                e.printStackTrace()
                            }

                            //根据长宽比决定控件大小
                        }
                    }
                    //动态详情e

                    //标签
                    dynamicObj?.getJSONArray("dynamicTopics")

                }

                override fun onFailure(error: String?) {

                }
            })

    }

    /**
     * Set from the fetched frame's height during video setup. It stays 0 for image posts or when
     * the frame fetch fails.
     */
    private var videoCoverHeight = 0   //视频封面图高度


    override fun getLayoutId(): Int {
        return R.layout.activity_measurement_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 2 only redraws the comment list from the data it already holds; no request
        // is made. A null adapter means nothing is redrawn.
        if (resultCode == 2) {
            //评论数据刷新
            if (commentsAdapter != null) commentsAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBackPressed() {
        // The video view gets the back press first. When it returns true, the activity stays open.
        if (findViewById<IjkVideoView>(ViewIds.videoView).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the base class's teardown.
        findViewById<IjkVideoView>(ViewIds.videoView).release()
    }

    override fun onPause() {
        super.onPause()
        findViewById<IjkVideoView>(ViewIds.videoView).pause()
        // Duration is in whole seconds through integer division, e.g. resumed at 10000 ms and
        // paused at 12500 ms gives 2500 / 1000 = 2. Each pause reports the time since the latest
        // resume.
        if (resumeTimeMillis > 0) {
            val diffTime = System.currentTimeMillis() - resumeTimeMillis
            val map = JSONObject()
            map.put("duration", diffTime / 1000)
            map.put("id", dynamicId)
            map.put("userId", authorUserId)
            map.put("type", dynamicType)
            map.put("playCompleted", playCompleted)
            Analytics.reportEvent(this, "BROWSE", "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", map)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<IjkVideoView>(ViewIds.videoView).resume()
        // Timing restarts on every resume. Until initData's response sets dynamicType, the page
        // event sends its empty initial value as type.
        resumeTimeMillis = System.currentTimeMillis()
        val map = JSONObject()
        map.put("id", dynamicId)
        map.put("type", dynamicType)
        Analytics.reportPage(this, Analytics.TYPE_PAGE, "测评详情页", map)
    }

    private fun onAuthorClick() {
        // Only an analytics click is recorded, and only when isFastClick returns true for the
        // header avatar. No navigation happens here.
        if (BtnClickUtil.isFastClick(this, findViewById<CircleImageView>(ViewIds.authorAvatar))) {
            val map = JSONObject()
            map.put("eventName", "用户头像")
            Analytics.reportEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", map)
        }
    }

    /**
     * Holds the latest vertical offset passed to the app bar listener.
     */
    private var appBarOffset = 0
    private var location = intArrayOf(0, 0)


    private var commentsAdapter: ListBaseAdapter<MeasurementCommentBean>? = null
    /**
     * Comment beans that submitComment appends to, or whose reply lists it extends, before passing
     * the whole list back to commentsAdapter.
     */
    private var comments: MutableList<MeasurementCommentBean>? = null
    private var replyAdapter: MeasurementReplyListAdapter? = null
    private var replyResponses: MutableList<MeasurementCommentBean.DynamicCommentReplyResponsesBean>? =
        null

    /**
     * Image URLs of an "img" post are collected here as banner beans by initData.
     */
    private var bannerList: MutableList<CommonBannerBean>? = null
    private var tags: MutableList<CommonTagBean>? = null

    /**
     * Opens the box for a top-level comment: replyToUserId, which alone decides the endpoint in
     * submitComment, is cleared along with replyResponses.
     */
    private fun onCommentEntryClick() {
        if (UserInfoCache.getToken(this) == "") {
            Router.startLogin(this)
            return
        }
        replyResponses = null
        replyToUserId = ""
        findViewById<LinearLayout>(ViewIds.bottomBar)?.visibility = View.GONE
        KeyboardUtil(this).keyboard()
    }

    /**
     * Does the same steps as onCommentEntryClick, so the bottom entry also opens the box for a
     * top-level comment after the login check.
     */
    private fun onBottomCommentEntryClick() {
        if (UserInfoCache.getToken(this) == "") {
            Router.startLogin(this)
            return
        }
        this.replyResponses = null
        replyToUserId = ""
        findViewById<LinearLayout>(ViewIds.bottomBar)?.visibility = View.GONE
        KeyboardUtil(this).keyboard()
    }

    private fun submitComment(content: String?) {

        // The endpoint and the extra fields depend only on replyToUserId. If it is non-null and
        // non-empty, a reply to commentId is posted with replyUserId and isReplyForComment;
        // otherwise a top-level comment is posted. dynamicId, content, dynamicAuthorId and userId
        // are sent in both cases.
        var url = ""
        var map: JSONObject = JSONObject()
        if (!(replyToUserId == null) && replyToUserId != "") {
            url = ApiUrls.addCommentReplyUrl
            map.put("commentId", commentId)
            map.put("replyUserId", replyToUserId)
            map.put("isReplyForComment", isReplyForComment)
        } else {
            url = ApiUrls.addDynamicCommentUrl
        }

        map.put("dynamicId", dynamicId)
        map.put("content", content)
        map.put("dynamicAuthorId", authorUserId)
        map.put("userId", UserInfoCache.getUserId(this))

        HttpClient.getInstance(this).postJson(url, map, object : ResultCallback {
            override fun onStart() {
            }

            override fun onSuccess(json: JSONObject?) {
                TCToastUtils.showToast(this@MeasurementDetailActivity, "评论成功")
                KeyboardUtil(this@MeasurementDetailActivity).keyboard()
                // The reply fields are read again when the response arrives, so the branch follows
                // their values at that moment, not at send time.
                if (!(replyToUserId == null) && replyToUserId != "") {
                    var reply =
                        JSON.parseObject(json!!.toJSONString(), MeasurementCommentBean.DynamicCommentReplyResponsesBean::class.java)
                    // The response is parsed as a reply bean and appended to every loaded comment
                    // whose id string equals commentId, e.g. commentId "42" matches a bean whose
                    // id prints as 42. The reply fields are then cleared, so the next send is
                    // top-level.
                    for (index in 0..comments!!.size -1) {
                        var commentBean: MeasurementCommentBean = comments!!.get(index)
                        if (commentBean.id.toString() == commentId) {
                            commentBean.dynamicCommentReplyResponses.add(reply)
                        }
                    }
                    commentsAdapter?.setDataList(comments)

                    replyToUserId = ""
                    replyToName = ""
                    commentId = ""
                    isReplyForComment = ""

                } else {
                    // A new top-level comment is parsed from the response and appended at the end
                    // of comments. If the list was hidden, it replaces the empty-comments text.
                    var responsesBean = JSON.parseObject(json!!.toJSONString(), MeasurementCommentBean::class.java)
                    comments?.add(responsesBean)
                    if (!findViewById<LRecyclerView>(ViewIds.commentRecyclerView).isShown) {
                        findViewById<LRecyclerView>(ViewIds.commentRecyclerView)?.visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.emptyCommentText)?.visibility = View.GONE
                    }
                    commentsAdapter?.setDataList(comments)
                }
                // Both branches add one, e.g. from 3 a successful reply shows "4条评论" and " 4".
                commentCount++
                findViewById<MediumBoldTextView>(ViewIds.commentCountText)?.setText(commentCount.toString() + "条评论")
                findViewById<TextView>(ViewIds.bottomCommentCountText)?.setText(" $commentCount")
            }

            override fun onFailure(error: String?) {
                // The failure message from HttpClient is shown as is.
                TCToastUtils.showToast(this@MeasurementDetailActivity, error)
            }

        });
    }

    /**
     * Does nothing; each view gets its own listener in initListeners.
     */
    override fun onClick(v: View) {

    }

    override fun initListeners() {
        findViewById<AppCompatImageView>(ViewIds.backButton)?.setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(ViewIds.shareButton)?.setOnClickListener {
            // Shares a mini-program page whose path carries dynamicId as its query.
            WxShareUtil.shareMiniProgram(this, "/packageA/pages/appraisalProduct/appraisalProduct?dynamicId=" + dynamicId, 0)
        }
        findViewById<CustomAppbarLayout>(ViewIds.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                var videoMins = 0
                var alpha = 0f
                appBarOffset = verticalOffset
                if (dynamicType == "video") {
                    videoMins = findViewById<RelativeLayout>(ViewIds.videoLayout).measuredHeight
                    ScreenUtil.dp2px(this, 200f)
                }


                alpha = Math.abs(verticalOffset).toFloat() / (findViewById<RelativeLayout>(ViewIds.videoLayout)?.measuredHeight!!) * 255
                var isCanMinus = false
                if (alpha > 255) {
                    alpha = 255f
                    isCanMinus = false
                } else if (alpha == 255f)
                    isCanMinus = true
                else {
                    isCanMinus = false
                }

                // Any offset other than 0, even one pixel of collapse, switches to the white title
                // bar: dark icons, title avatar, share and follow buttons shown, and dark status
                // bar text. Only a fully expanded bar (offset 0) restores the transparent header,
                // white icons and the tinted author strip.
                if (verticalOffset != 0) {
                    findViewById<AppCompatImageView>(ViewIds.backButton).setImageResource(R.drawable.ic_arrow_back_30_24dp)
                    findViewById<AppCompatImageView>(ViewIds.shareButton)?.setImageResource(R.drawable.icon_3f_share2)
                    findViewById<RelativeLayout>(ViewIds.titleBar)?.setBackgroundColor(Color.WHITE)
                    findViewById<TextView>(ViewIds.followButton).setTextColor(Color.BLACK)
                    findViewById<LinearLayout>(ViewIds.authorInfoLayout)?.setBackgroundTintList(
                        ColorStateList.valueOf(
                            Color.TRANSPARENT
                        )
                    )
                    findViewById<LinearLayout>(ViewIds.authorInfoLayout)?.visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.titleAuthorLayout)?.visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(ViewIds.shareButton)?.visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.titleFollowButton)?.visibility = View.VISIBLE
                    StatusBarUtils.setTextDark(this, true)
                } else {
                    findViewById<TextView>(ViewIds.titleFollowButton)?.visibility = View.GONE
                    findViewById<AppCompatImageView>(ViewIds.backButton).setImageResource(R.drawable.ic_arrow_back_white_24dp)
                    findViewById<AppCompatImageView>(ViewIds.shareButton)?.setImageResource(R.drawable.icon_white_share2)
                    findViewById<TextView>(ViewIds.followButton).setTextColor(Color.WHITE)
                    findViewById<RelativeLayout>(ViewIds.titleBar).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<LinearLayout>(ViewIds.authorInfoLayout)?.setBackgroundTintList(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                "#80000000"
                            )
                        )
                    )
                    findViewById<LinearLayout>(ViewIds.authorInfoLayout)?.visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(ViewIds.shareButton)?.visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.titleAuthorLayout)?.visibility = View.GONE
                    StatusBarUtils.setTextDark(this, false)
                }
            })

        findViewById<CircleImageView>(ViewIds.authorAvatar)?.setOnClickListener {
            onAuthorClick()
        }

        findViewById<LinearLayout>(ViewIds.authorLayout)?.setOnClickListener {
            onAuthorClick()
        }
//点击关注

        findViewById<TextView>(ViewIds.followButton)?.setOnClickListener {
            // Following oneself is refused by comparing authorUserId with the current user id as a
            // string. authorUserId is forced non-null in the follow call, so initData must have
            // filled it first.
            if (authorUserId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能关注自己！")
                return@setOnClickListener
            }
            MeasurementRepository.followUser(this, authorUserId!!, object : ActionCallback {
                override fun onResult(success: Boolean, isLike: Boolean) {
                    // A selected titleFollowButton means "not followed" (initData sets it that
                    // way). So this branch follows the author: the cached follow count rises by
                    // one and both labels read followed. The else branch undoes all of this.
                    if (findViewById<TextView>(ViewIds.titleFollowButton).isSelected) {
                        var focusNum = UserInfoCache.getFollow(this@MeasurementDetailActivity)
                        focusNum++
                        UserInfoCache.saveFollow(this@MeasurementDetailActivity, focusNum)
                        findViewById<TextView>(ViewIds.followButton)?.text = "已关注"
                        findViewById<TextView>(ViewIds.titleFollowButton).text = "已关注"
                        findViewById<TextView>(ViewIds.titleFollowButton)?.isSelected = false
                    } else {
                        var focusNum = UserInfoCache.getFollow(this@MeasurementDetailActivity)
                        focusNum--
                        UserInfoCache.saveFollow(this@MeasurementDetailActivity, focusNum)
                        findViewById<TextView>(ViewIds.followButton)?.text = "+ 关注"
                        findViewById<TextView>(ViewIds.titleFollowButton).text = "关注"
                        findViewById<TextView>(ViewIds.titleFollowButton)?.isSelected = true
                    }
                }

                override fun onStart() {
                }
            })
        }

        findViewById<TextView>(ViewIds.titleFollowButton)?.setOnClickListener {
            if (authorUserId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能关注自己！")
                return@setOnClickListener
            }
            MeasurementRepository.followUser(this, authorUserId!!, object : ActionCallback {
                override fun onResult(success: Boolean, isLike: Boolean) {
                    // Does the same toggle as the header button and reads the same
                    // titleFollowButton flag, so both buttons stay in step whichever one is
                    // tapped.
                    if (findViewById<TextView>(ViewIds.titleFollowButton).isSelected) {
                        var focusNum = UserInfoCache.getFollow(this@MeasurementDetailActivity)
                        focusNum++
                        UserInfoCache.saveFollow(this@MeasurementDetailActivity, focusNum)
                        findViewById<TextView>(ViewIds.titleFollowButton).text = "已关注"
                        findViewById<TextView>(ViewIds.followButton)?.text = "已关注"
                        findViewById<TextView>(ViewIds.titleFollowButton)?.isSelected = false
                    } else {
                        var focusNum = UserInfoCache.getFollow(this@MeasurementDetailActivity)
                        focusNum--
                        UserInfoCache.saveFollow(this@MeasurementDetailActivity, focusNum)
                        findViewById<TextView>(ViewIds.titleFollowButton).text = "关注"
                        findViewById<TextView>(ViewIds.followButton)?.text = "+ 关注"
                        findViewById<TextView>(ViewIds.titleFollowButton)?.isSelected = true
                    }

                }

                override fun onStart() {
                }
            })
        }
        //聊天
        findViewById<TextView>(ViewIds.chatButton)?.setOnClickListener {
            // Chat requires a login, an author other than the current user, and a disableFlag
            // other than "1". The page opened is a web view at the shop H5 chat path with
            // authorId, not authorUserId.
            if (UserInfoCache.getToken(this) == "") {
                Router.startLogin(this)
                return@setOnClickListener
            }
            if (authorUserId == UserInfoCache.getUserId(this).toString()) {
                TCToastUtils.showToast(this, "不能跟自己聊天！")
                return@setOnClickListener
            }
            // disableFlag "1" forbids chatting with this author; otherwise the chat page opens.
            if (disableFlag == "1") {
                TCToastUtils.showToast(this, "禁止聊天！")
            } else {
                ARouter.getInstance().build("/g_common/webview/activity")
                    .withString("url", ApiUrls.shopH5Url + "chat/chat?authorId=" + authorId).navigation()
            }
        }
        //点赞, 取消点赞
        findViewById<AppCompatImageView>(ViewIds.likeButton)?.setOnClickListener {
            MeasurementRepository.likeDynamic(this, dynamicId.toString(), object : ActionCallback {
                override fun onResult(success: Boolean, isLike: Boolean) {

                    // The button's current selected flag decides the direction. Selected means
                    // liked, so the count drops by one and the flag clears, e.g. 10 liked becomes
                    // 9 unliked; the next callback moves it back.
                    if (findViewById<AppCompatImageView>(ViewIds.likeButton).isSelected) {
                        likeCount--
                        findViewById<TextView>(ViewIds.likeCountText).text = likeCount.toString()
                        findViewById<AppCompatImageView>(ViewIds.likeButton).setSelected(false)
                    } else {
                        likeCount++
                        findViewById<TextView>(ViewIds.likeCountText).text = likeCount.toString()
                        findViewById<AppCompatImageView>(ViewIds.likeButton).setSelected(true)
                    }
                }

                override fun onStart() {
                }
            })
        }
        //相关商品
        findViewById<RelativeLayout>(ViewIds.productLayout)?.setOnClickListener {
            // Navigation needs status 1 and a productId, and activityType and evaluationId are
            // forced non-null. The click is reported to analytics whether or not the product can
            // be opened.
            if (productStatus == 1 && productId != null) {
                Router.openGoodsDetail(this, it, activityType!!, productId!!, evaluationId!!)
            } else {
                TCToastUtils.showToast(this, "商品已下架")
            }
            val map = JSONObject()
            map.put("eventName", "测评页商品点击")
            map.put("id", dynamicId)
            Analytics.reportEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", map)
        }
//我想要
        findViewById<TextView>(ViewIds.wantButton)?.setOnClickListener {
            // Unlike the product bar, the "want" click is reported before navigating, and it opens
            // the dynamic goods detail route instead.
            val map = JSONObject()
            map.put("eventName", "我想要")
            map.put("id", dynamicId)
            Analytics.reportEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", map)
            if (productStatus == 1 && productId != null) {
                Router.openDynamicGoodsDetail(this, it, activityType!!, productId!!, evaluationId!!)
            } else {
                TCToastUtils.showToast(this, "商品已下架")
            }
        }

        // Tapping the input row calls keyboard() again through a new KeyboardUtil.
        findViewById<LinearLayout>(ViewIds.commentInputLayout)?.setOnClickListener {
            KeyboardUtil(this).keyboard()
        }

        //点击确定按钮评论
        findViewById<TextView>(ViewIds.sendCommentButton)?.setOnClickListener {
            // Any non-empty text, whitespace included, is sent. The login check comes only after
            // the emptiness check.
            if (findViewById<EditText>(ViewIds.commentEditText).text.toString().length > 0) {
                if (UserInfoCache.getToken(this) != "") {
                    submitComment(findViewById<EditText>(ViewIds.commentEditText).text.toString())
                } else {
                    Router.startLogin(this)
                }
            } else {
                TCToastUtils.showToast(this, "请输入评论内容！")
            }
        }

        //        统计视频播放完成数
        findViewById<IjkVideoView>(ViewIds.videoView)?.addOnStateChangeListener(object :
            BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // Marks completion for the onPause report. sendPlayVideoScore only sends the
                // play-score request.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    playCompleted = true
                    sendPlayVideoScore()
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })

        findViewById<TextView>(ViewIds.commentEntryButton)?.setOnClickListener {
            onCommentEntryClick()

        }
        findViewById<TextView>(ViewIds.bottomCommentEntryButton)?.setOnClickListener {
            onBottomCommentEntryClick()
        }
//评论跳转
        findViewById<LinearLayout>(ViewIds.commentJumpLayout)?.setOnClickListener {
            // Collapses the app bar, then after 100 ms scrolls to a computed y, using sizes read
            // when the delayed action runs. Target y is the content height minus the list, footer,
            // comment header and 165 dp, e.g. 3000 − 1200 − 200 − 100 − 495 (165 dp at density 3)
            // = 1005 px.
            findViewById<CustomAppbarLayout>(ViewIds.appBarLayout).setExpanded(false)

            findViewById<NestedScrollView>(ViewIds.scrollView)?.postDelayed({
                findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(
                    0,
                    findViewById<RelativeLayout>(ViewIds.scrollContentLayout).measuredHeight - findViewById<LRecyclerView>(ViewIds.commentRecyclerView).measuredHeight - findViewById<LinearLayout>(ViewIds.footerLayout).measuredHeight
                            - findViewById<RelativeLayout>(ViewIds.commentHeaderLayout).measuredHeight - ScreenUtil.dp2px(this, 165f)
                )
            }, 100)
        }
    }

}
