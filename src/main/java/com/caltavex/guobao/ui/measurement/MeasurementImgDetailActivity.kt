/*
 * Shows one evaluation post in detail and handles the reader's follow, like, chat, share, product,
 * comment and reply actions on it. initData fetches the post and fills the header, product card,
 * image banner and share fields; the listeners in initListeners use those fields, so most buttons
 * need the fetch to have finished. Comment and reply input share one text box: onReply stores a
 * reply target, the plain input taps clear it, and sendComment picks the endpoint from that state.
 * onResume and onPause bracket each visit to send a page-view event and the browsing time.
 */
package com.caltavex.guobao.ui.measurement

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.app.App
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.adapter.ListBaseAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.wxapi.WxShareUtil
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.caltavex.guobao.R
import com.caltavex.guobao.adapter.measuremet.MeasurementReplyListAdapter
import com.caltavex.guobao.bean.commo.CommonBannerBean
import com.caltavex.guobao.bean.measurement.MeasurementCommentBean
import com.caltavex.guobao.bean.measurement.MeasurementCommentBean.DynamicCommentReplyResponsesBean
import com.caltavex.guobao.navigation.Router
import com.stx.xhb.xbanner.transformers.Transformer
import kotlinx.android.synthetic.main.activity_measurement_img_detail.*
import java.util.Date

/**
 * 测评图文详情
 */
class MeasurementImgDetailActivity : BaseActivity(),
    CustomRelativeLayout.ResizeListener, MeasurementReplyListAdapter.ReplyActionListener {
    /**
     * Local copy of the comment list; sendComment appends new comments and replies here and then
     * hands the whole list to commentsAdapter.
     */
    private var comments: MutableList<MeasurementCommentBean>? = null
    private var commentsAdapter: ListBaseAdapter<MeasurementCommentBean>? = null

    /**
     * Counter shown in tv_comments and tv_comment_num; it starts at zero and each successful send
     * adds one.
     */
    private var commentCount: Int = 0
    /**
     * Starts from the server's countLike, or 0 when that key is missing, and moves up or down by
     * one on each like tap.
     */
    private var likeCount: Int = 0

    private var replyAdapter: MeasurementReplyListAdapter ?= null
    private var replyResponses: List<DynamicCommentReplyResponsesBean>? = null

    @JvmField
    @Autowired(name = "id")
    var dynamicId: String ?= null

    private var location = IntArray(2)

    /**
     * The post author's userId from the detail response; used to block following or chatting with
     * oneself, as dynamicAuthorId in comment posts and as userId in the browse event.
     */
    private var targetUserId: String ?= ""
    private var shareTitle: String? = ""
    private var shareImgUrl: String? = ""
    private var authorId: String? = ""
    private var userName: String? = ""
    private var banners: MutableList<CommonBannerBean>? = null

    /**
     * Read from the detail response; when it equals "1" the chat button only shows a toast.
     */
    private var disableFlag: String? = ""
    private var dynamicType: String? = ""

    private var activityType: String? = ""
    /**
     * Product status from the detail response; the product buttons open the goods page only when
     * it is 1. It stays null when the response has no evaluationProduct, which also counts as "not
     * 1".
     */
    private var productStatus: Int?= 0
    private var productId: String? = ""
    private var productName: String? = ""
    private var productImg: String? = ""
    private var productPrice: String? = ""
    private var evaluationId: String? = ""

    private var pageStartTime: Long = 0 // 页面开始时间

    private var pageNum = 1
    /**
     * Reply target set by onReply and read by sendComment: a non-empty replyToUserId sends a reply
     * to commentId instead of a new top-level comment. After a reply succeeds all four are reset
     * to empty.
     */
    private var replyToUserId: String? = ""
    private var replyNickname: String? = ""
    private var commentId = ""
    private var isReply = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_measurement_img_detail
    }

    /**
     * Runs before initData fills banners, so the lists exist before the first add. Registering the
     * resize listener is what makes onKeyboardShow and onKeyboardHide fire.
     */
    override fun initLayout() {
        banners = ArrayList()
        comments = ArrayList()
        customRelativeLayout?.setResizeListener(this)
        xbanner?.setPageTransformer(Transformer.Default)
        // Each banner page loads its model's imgUrl into R.id.thumb. A tap copies every banner URL
        // into the shared App.bigImageUrls and opens the big-image route with the tapped position
        // as "index", so position 2 of 4 images opens on the third image.
        xbanner?.loadImage { _, model, itemView, position ->
            val imageView = itemView.findViewById<ImageView>(R.id.thumb)
            BitmapUtil.displayImage((model as CommonBannerBean).imgUrl, imageView, this)
            imageView?.setOnClickListener {
                if (BtnClickUtil.isFastClick(this, it)){
                    var urls: MutableList<String> = ArrayList()
                    // With an empty banner list nothing is copied and no navigation happens.
                    if (banners!!.size > 0){//大图片集合
                        for (i in 0..banners!!.size -1){
                            urls.add(banners!![i].imgUrl)
                        }
                        // The shared list is cleared first so URLs from an earlier post do not
                        // remain in it.
                        App.bigImageUrls.clear()
                        App.bigImageUrls.addAll(urls)
                        ARouter.getInstance().build("/base/bigImg/Activity").withInt("index", position).navigation()
                    }
                }
            }
        }
        setStatusBarColor(Color.WHITE)
    }

    /**
     * The 200 ms delay lets the layout settle after the resize before the comment bar is shown and
     * focused.
     */
    override fun onKeyboardShow() {
        ll_comment?.postDelayed(Runnable {
            ll_comment.requestFocus()
            ll_comment.visibility = View.VISIBLE
        }, 200)
    }

    /**
     * After 100 ms the box is emptied, the default hint restored, rl_reply_wang shown again and
     * the comment bar hidden. The stored reply target fields are not touched here.
     */
    override fun onKeyboardHide() {
        ll_comment?.postDelayed(Runnable {
            et_content?.setText("")
            et_content?.hint = "来说点什么吧..."
            rl_reply_wang?.visibility = View.VISIBLE
            ll_comment.visibility = View.GONE
        }, 100)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The play-score request is sent first without waiting for it; the detail GET then fills the
     * fields the listeners rely on.
     */
    override fun initData() {
        sendPlayVideoScore()

        HttpClient.getInstance(this)
            .getWithParams(
                ApiUrls.evaluationDetailsUrl,
                HttpParams().apply {
                    put("dynamicId", dynamicId)
                },
                object : ResultCallback {
                    override fun onStart() {
                    }

                    override fun onSuccess(e: JSONObject?) {
                        // Following is shown only when isAttention equals 1; a null response or
                        // any other value shows the follow label with isSelected true, which the
                        // follow button reads as "not yet following".
                        var isAttention = e?.getInteger("isAttention")
                        if(null != e && isAttention == 1){
                            tv_follow?.text = "已关注"
                            tv_follow?.isSelected = false
                        }else{
                            tv_follow?.text = "关注"
                            tv_follow?.isSelected = true
                        }


                        authorId = e?.getString("authorId")
                        disableFlag = e?.getString("disableFlag")

                        // iv_like.isSelected means "already liked"; the like handler later uses it
                        // to decide whether to add or subtract.
                        var isLike = e?.getInteger("isLike")
                        iv_like?.isSelected = null != e && isLike == 1
                        if(null != e && e.getInteger("countLike") != null){
                            likeCount = e.getIntValue("countLike")
                            tv_like?.text = likeCount.toString()
                        }else{
                            likeCount = 0
                            tv_like?.text = likeCount.toString()
                        }

                        // activityType and productStatus are assigned even when the product object
                        // is absent, leaving them null in that case.
                        var evaluationProduct = e?.getJSONObject("evaluationProduct")
                        activityType = evaluationProduct?.getString("activityType")
                        productStatus = evaluationProduct?.getInteger("status")
                        // The product card is shown only when evaluationProduct exists and has an
                        // activityType; otherwise rl_goods is hidden and its click handler cannot
                        // be reached.
                        if(null != evaluationProduct && activityType != null){
                            productId = evaluationProduct?.getString("id")
                            productName = evaluationProduct?.getString("productName")
                            productPrice = evaluationProduct?.getString("price")
                            productImg = evaluationProduct?.getString("productImg")

                            tv_goods_name?.setText(productName)
                            tv_desc?.text = evaluationProduct.getString("descr")
                            tv_discount_price?.setText("¥" + productPrice)
                            tv_price?.setText("¥" + evaluationProduct.getString("originalPrice"))
                            // setFlags replaces the paint's flags, so the original price gets a
                            // strike-through and anti-aliasing and nothing else.
                            tv_price?.getPaint()!!.setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                            )
                            BitmapUtil.displayImage(
                                evaluationProduct.getString("productImg"),
                                iv_goods_img,
                                this@MeasurementImgDetailActivity
                            )
                            rl_goods?.setVisibility(View.VISIBLE)
                        } else {
                            rl_goods?.setVisibility(View.GONE)
                        }

                        // Everything inside this block, including the banner and share fields, is
                        // skipped when evaluationDynamic is missing.
                        var evaluationDynamic = e?.getJSONObject("evaluationDynamic")
                        if(null != evaluationDynamic){
                            // evaluationId stores the evaluation dynamic's id. It is passed as the
                            // last argument when opening the goods detail page.
                            evaluationId = evaluationDynamic.getString("id")
                            BitmapUtil.displayImage(
                                evaluationDynamic.getString("headImg"),
                                iv_avatar,
                                this@MeasurementImgDetailActivity
                            )
                            BitmapUtil.displayImage(
                                evaluationDynamic.getString("headImg"),
                                iv_comment_avatar,
                                this@MeasurementImgDetailActivity
                            )
                            userName = evaluationDynamic.getString("userName")
                            tv_nick_name?.setText(userName)
                            // createTime is epoch milliseconds placed into a Date and shown as
                            // year-month-day.
                            var d = Date()
                            d.setTime(evaluationDynamic.getLong("createTime"))
                            tv_time?.text = (DateUtils.getTimeYMD(d))
                            BitmapUtil.displayImage(
                                evaluationDynamic.getString("headImg"),
                                iv_author_img,
                                this@MeasurementImgDetailActivity
                            )
                            targetUserId = evaluationDynamic.getString("userId")

                            shareTitle = evaluationDynamic.getString("title")
                            tv_title?.text = (evaluationDynamic.getString("title"))
                            tv_content?.text = (evaluationDynamic.getString("content"))

                            dynamicType = evaluationDynamic.getString("dynamicType")

                            // shareImgUrl is overwritten on each pass, so with three images it
                            // ends up holding the third one. Images are appended to banners
                            // without clearing it first.
                            var imgs = evaluationDynamic.getJSONArray("videoOrImg")
                            for(i in 0..imgs.size - 1){
                                shareImgUrl = imgs.getString(i)

                                var bannerBean = CommonBannerBean()
                                // Only images after the first have their spaces removed; index 0
                                // is kept exactly as received.
                                if( i > 0){
                                    bannerBean.imgUrl = imgs.getString(i).replace(" ","") // 去掉地址中的空格
                                }else{
                                    bannerBean.imgUrl = imgs.getString(i)
                                }
                                banners?.add(bannerBean)
                            }

                            // The indicator starts at page one; with three images it reads "1/3"
                            // until the page listener updates it.
                            xbanner?.setBannerData(R.layout.item_measurement_image, banners!!)
                            tv_indicator?.setText("1/" + banners!!.size)
                            fl_indicator.setVisibility(View.VISIBLE)

                            evaluationDynamic.getJSONArray("dynamicTopics")
                        }
                    }

                    // A failed request only shows the message; fields keep their defaults, so
                    // productStatus stays 0 and product taps show the off-shelf toast.
                    override fun onFailure(msg: String?) {
                        TCToastUtils.showToast(this@MeasurementImgDetailActivity,msg)
                    }
                })
    }

    /**
     * Fire-and-forget GET to the play score endpoint; all three callbacks are empty, so neither
     * success nor failure changes anything here.
     */
    private fun sendPlayVideoScore() {
        HttpClient.getInstance(this).get(ApiUrls.playVideoScoreUrl, object : ResultCallback {
            override fun onSuccess(result: JSONObject?) {
            }

            override fun onStart() {
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    /**
     * The avatar and username taps only send an analytics click event with the same event name;
     * they do not navigate.
     */
    override fun initListeners() {
        iv_back?.setOnClickListener {
            finish()
        }


        iv_avatar?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, iv_avatar)) {
                var e = JSONObject()
                e.put("eventName", "用户头像")
                Analytics.trackEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", e)
            }
        }

        ll_username?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this, ll_username)) {
                var e = JSONObject()
                e.put("eventName", "用户头像")
                Analytics.trackEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", e)
            }
        }

        // Following is refused when targetUserId equals the logged-in user's id as a string.
        tv_follow?.setOnClickListener {
           if(targetUserId == UserInfoCache.getUserId(this).toString() ){
               TCToastUtils.showToast(this,"不能关注自己！")
           } else {
                // targetUserId!! relies on initData having set it; before the detail arrives it is
                // still its initial value.
                MeasurementRepository.followUser(this, targetUserId!!, object : ActionCallback {
                    override fun onStart() {

                    }

                    // The label flips based on its current isSelected state, and the cached follow
                    // count is raised by one on follow or lowered by one on unfollow.
                    override fun onResult(success: Boolean, isLike: Boolean) {
                        if(tv_follow.isSelected) {
                            UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, UserInfoCache.getFollow(this@MeasurementImgDetailActivity) + 1)
                            tv_follow?.text = "已关注"
                            tv_follow?.isSelected = false
                        } else {
                            UserInfoCache.saveFollow(this@MeasurementImgDetailActivity, UserInfoCache.getFollow(this@MeasurementImgDetailActivity) - 1)
                            tv_follow?.text = "关注"
                            tv_follow?.isSelected = true
                        }
                    }
                })
            }
        }

        // Checks run in order: an empty stored token sends the user to login, then self-chat is
        // refused, then disableFlag "1" blocks chat; only after all three does it open the chat
        // web page with authorId appended.
        tv_chat?.setOnClickListener {
            if(UserInfoCache.getToken(this) == ""){
                Router.startLogin(this)
                return@setOnClickListener
            }else{
                if(targetUserId == UserInfoCache.getUserId(this).toString() ){
                    TCToastUtils.showToast(this,"不能跟自己聊天！")
                } else if(disableFlag == "1"){
                    TCToastUtils.showToast(this,"禁止聊天！")
                } else {
                    ARouter.getInstance().build("/g_common/webview/activity")
                        .withString("url", ApiUrls.shopH5Url + "chat/chat?authorId=" + authorId).navigation()
                }
            }
        }

        // Opening the plain comment box after a login check; the same steps are repeated for
        // tv_hint.
        tv_input?.setOnClickListener{
            if(UserInfoCache.getToken(this) == ""){
                Router.startLogin(this)
                return@setOnClickListener
            }else{
                // Opening the plain input drops the reply target and list held from onReply and
                // hides rl_reply_wang before raising the keyboard.
                replyResponses = null
                replyToUserId = ""
                rl_reply_wang?.visibility = View.GONE
                KeyboardUtil(this).keyboard()
            }
        }

        tv_hint?.setOnClickListener{
            if(UserInfoCache.getToken(this) == ""){
                Router.startLogin(this)
                return@setOnClickListener
            }else{
                replyResponses = null
                replyToUserId = ""
                rl_reply_wang?.visibility = View.GONE
                KeyboardUtil(this).keyboard()
            }
        }

        // Send on the keyboard goes through the same checks as tv_send: empty text gives a toast,
        // a missing token opens login, otherwise sendComment posts the text.
        et_content?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    if (et_content.getText().toString().length > 0) {
                        if(UserInfoCache.getToken(this) != ""){
                            sendComment(et_content.getText().toString())
                        }else{
                            Router.startLogin(this)
                        }
                    } else {
                        TCToastUtils.showToast(this,"请输入评论内容！")
                    }
                }
            }
            // Returning false leaves the editor action unconsumed, so the default IME handling
            // still runs.
            false
        }

        tv_send.setOnClickListener{
            if (et_content.getText().toString().length > 0) {
                if(UserInfoCache.getToken(this) != ""){
                    sendComment(et_content.getText().toString())
                }else{
                    Router.startLogin(this)
                }
            } else {
                TCToastUtils.showToast(this,"请输入评论内容！")
            }
        }

        // Tapping the comment bar drops the reply list but keeps replyToUserId, so a pending reply
        // target still applies to the next send.
        ll_comment.setOnClickListener{
            replyResponses = null
            KeyboardUtil(this).keyboard()
        }

        // The request result is not checked here; on any callback the count moves by one and the
        // selected state flips.
        iv_like?.setOnClickListener {
            MeasurementRepository.likeDynamic(this, dynamicId.toString(), object : ActionCallback {
                override fun onStart() {

                }

                // Example: liked with a count of 10, a tap shows 9 and unselects; tapped again it
                // shows 10 and selects.
                override fun onResult(success: Boolean, isLike: Boolean) {
                    if (iv_like.isSelected) {
                        likeCount--
                        tv_like.text = likeCount.toString()
                    } else {
                        likeCount++
                        tv_like.text = likeCount.toString()
                    }
                    iv_like.isSelected = !iv_like.isSelected
                }
            })
        }

        // 商品点击
        rl_goods?.setOnClickListener {
            // The goods page opens only when productStatus is 1 and productId is not null; the
            // analytics event below is sent either way.
            if(productStatus != 1 || productId == null){
                TCToastUtils.showToast(this, "商品已下架")
            }else{
                Router.openDynamicGoodsDetail(this, it, activityType!!, productId!!, evaluationId!!)
            }
            var e = JSONObject()
            e.put("eventName", "测评页商品点击")
            e.put("id", dynamicId)
            Analytics.trackEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", e)
        }

        // Same gate and navigation as the product card, with its own analytics event name.
        tv_mind?.setOnClickListener {
            if(productStatus != 1 || productId == null){
                TCToastUtils.showToast(this, "商品已下架")
            }else{
                Router.openDynamicGoodsDetail(this, it, activityType!!, productId!!, evaluationId!!)
            }

            var e = JSONObject()
            e.put("eventName", "我想要")
            e.put("id", dynamicId)
            Analytics.trackEvent(this, Analytics.TYPE_CLICK, "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", e)
        }

        // Shares a mini-program page keyed by dynamicId, using the title and the last banner image
        // with an OSS resize parameter for a 200-pixel-high thumbnail.
        iv_share?.setOnClickListener {
            WxShareUtil.shareMiniProgram(
                this,
                "/packageA/pages/appraisalProduct/appraisalProduct?dynamicId=" + dynamicId,
                shareTitle,
                shareImgUrl + "?x-oss-process=image/resize,h_200,m_lfit",
                0
            )
        }

        xbanner?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // position is zero-based, so the third of five pages shows "3/5".
            override fun onPageSelected(position: Int) {
                tv_indicator?.setText((position + 1).toString() + "/" + banners!!.size)
            }

        })

        ll_comment_num?.setOnClickListener {
            LogUtil.getInstance().d("==h1:" + ll_webview.getMeasuredHeight() + " h2:" + rl_bottom.getMeasuredHeight() + " h3:" + rv_comments.getMeasuredHeight())
            // Target y is the content height minus the bottom bar, comment list, description
            // container and 90 dp; for example 3000 - 150 - 800 - 400 - 270 (90 dp at 3x density)
            // scrolls to 1380.
            sv_content?.scrollTo(0, ll_webview.getMeasuredHeight() - rl_bottom.getMeasuredHeight() - rv_comments.getMeasuredHeight() - ll_desc_container.getMeasuredHeight() - ScreenUtil.dp2px(this, 90F))
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Always returns false, whatever view or event is passed.
     */
    override fun isTouchOutside(view: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // pageStartTime is zero until onResume has run, so a pause before any resume sends
        // nothing.
        if(pageStartTime > 0L){
            // Duration is sent in whole seconds by integer division: 65,400 ms reports 65.
            var browseTime = System.currentTimeMillis() - pageStartTime
            var e = JSONObject()
            e.put("duration", browseTime / 1000)
            e.put("id", dynamicId)
            e.put("userId", targetUserId)
            e.put("type", dynamicType)
            Analytics.trackEvent(this, "BROWSE", "MODEL_MAIN_PAGE", "EVALUATE_DETAIL", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so each browse event covers only the time since the last resume.
        pageStartTime = System.currentTimeMillis()
        var e = JSONObject()
        e.put("id", dynamicId)
        e.put("type", dynamicType)
        Analytics.trackPage(this, Analytics.TYPE_PAGE_VIEW, "测评详情页", e)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a resultCode of 2 refreshes the comment list; other results are ignored here.
        if (resultCode == 2) {
            commentsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Builds one JSON body for both comment kinds; the reply fields are added only when a reply
     * target is set, and the dynamic id, text, author id and current user id are added in both
     * cases.
     */
    private fun sendComment(content: String) {
        var url: String
        var params = JSONObject()
        // A null or empty replyToUserId means a new top-level comment to addDynamicCommentUrl;
        // otherwise it is a reply to addCommentReplyUrl.
        if(null != replyToUserId && replyToUserId != ""){
            url = ApiUrls.addCommentReplyUrl
            params.put("commentId", commentId)
            params.put("replyUserId", replyToUserId)
            params.put("isReplyForComment", isReply)
        } else {
            url = ApiUrls.addDynamicCommentUrl
        }
        params.put("dynamicId", dynamicId)
        params.put("content", content)
        params.put("dynamicAuthorId", targetUserId)
        params.put("userId", UserInfoCache.getUserId(this))
        HttpClient.getInstance(this)
            .postJson(
                url,
                params,
                object : ResultCallback {
                    override fun onFailure(msg: String?) {
                        TCToastUtils.showToast(this@MeasurementImgDetailActivity,msg)
                    }

                    // The response body is parsed as the new reply or comment bean, so the server
                    // must return the created object.
                    override fun onSuccess(e: JSONObject?) {
                        TCToastUtils.showToast(this@MeasurementImgDetailActivity,"评论成功")
                        KeyboardUtil(this@MeasurementImgDetailActivity).keyboard()

                        // The reply branch is chosen from the same field that picked the URL, so
                        // the parsed bean type matches the endpoint used.
                        if(null != replyToUserId && replyToUserId != ""){
                            var reply = JSON.parseObject(e!!.toJSONString(), DynamicCommentReplyResponsesBean::class.java)
                            // The reply is appended to every comment whose id, as a string, equals
                            // commentId.
                            for(i in 0..comments!!.size - 1){
                                if(comments!![i].id.toString() == commentId){
                                    comments!!.get(i).dynamicCommentReplyResponses.add(reply)
                                }
                            }
                            commentsAdapter?.setData(comments)
                            replyToUserId = ""
                            replyNickname = ""
                            commentId = ""
                            isReply =""
                        }else{
                            // A new top-level comment is appended at the end of the local list.
                            var comment = JSON.parseObject(e!!.toJSONString(), MeasurementCommentBean::class.java)
                            comments?.add(comment)
                            // The first comment on an empty post makes the list, tips and
                            // statistics views visible and hides the empty hint.
                            if(!rv_comments.isShown){
                                rv_comments?.visibility = View.VISIBLE
                                tv_comment_hint?.visibility = View.GONE
                                ll_comment_tips?.visibility = View.VISIBLE
                                ll_statistical_info?.visibility  = View.VISIBLE
                            }
                            commentsAdapter?.setData(comments)
                        }

                        // Both kinds of send add one: from 4 the labels become "5条评论" and " 5".
                        commentCount++
                        tv_comments?.text = commentCount.toString() + "条评论"
                        tv_comment_num?.text = " " + commentCount
                    }

                    override fun onStart() {
                    }
                })
    }

    companion object {}

    /**
     * Called by the reply list adapter when a reply action is chosen; it stores the target so the
     * next sendComment posts a reply.
     */
    override fun onReply(
        replyListAdapter: MeasurementReplyListAdapter,
        replyResponsesBeanList: MutableList<DynamicCommentReplyResponsesBean>,
        nickname: String?,
        userId: String?,
        commentId: String,
        isReply: String
    ) {
        // Without a stored token nothing is stored and login opens instead.
        if(UserInfoCache.getToken(this) != ""){
            replyToUserId = userId
            this.commentId = commentId
            this.isReply = isReply
            replyResponses = replyResponsesBeanList
            replyAdapter = replyListAdapter
            replyNickname = nickname
            // An empty nickname keeps the default hint; any other value shows the reply prefix
            // followed by the nickname.
            if(nickname != ""){
                et_content?.hint = "回复 " + nickname
            }else{
                et_content?.hint = "来说点什么吧..."
            }
            KeyboardUtil(this).keyboard()
        }else{
            Router.startLogin(this)
        }
    }
}
