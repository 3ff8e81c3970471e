/*
 * The view properties that kotlin-android-extensions generated for activity_measurement_img_detail.xml
 * (the plugin no longer exists): one extension property per view id, over findViewById.
 */
package kotlinx.android.synthetic.main.activity_measurement_img_detail

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.caltavex.guobao.R
import com.evsazo.lwblibrary.widget.layout.CustomRelativeLayout
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.stx.xhb.xbanner.XBanner

/**
 * Every property here calls findViewById on each access and caches nothing, so keep the result in
 * a local when it is used often. They read the activity's current layout, so use them only after
 * setContentView. customRelativeLayout is typed to this library's class, so setResizeListener is
 * reachable for keyboard show and hide.
 */
val Activity.customRelativeLayout: CustomRelativeLayout get() = findViewById(R.id.customRelativeLayout)
/**
 * Each property is named after its view id, so renaming an id in the layout means renaming the
 * property and its callers.
 */
val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.fl_indicator: FrameLayout get() = findViewById(R.id.fl_indicator)
val Activity.iv_author_img: ImageView get() = findViewById(R.id.iv_author_img)
val Activity.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_comment_avatar: ImageView get() = findViewById(R.id.iv_comment_avatar)
val Activity.iv_goods_img: ImageView get() = findViewById(R.id.iv_goods_img)
val Activity.iv_like: ImageView get() = findViewById(R.id.iv_like)
val Activity.iv_share: ImageView get() = findViewById(R.id.iv_share)
val Activity.ll_comment: LinearLayout get() = findViewById(R.id.ll_comment)
val Activity.ll_comment_num: LinearLayout get() = findViewById(R.id.ll_comment_num)
val Activity.ll_comment_tips: LinearLayout get() = findViewById(R.id.ll_comment_tips)
val Activity.ll_desc_container: LinearLayout get() = findViewById(R.id.ll_desc_container)
val Activity.ll_statistical_info: LinearLayout get() = findViewById(R.id.ll_statistical_info)
val Activity.ll_username: LinearLayout get() = findViewById(R.id.ll_username)
val Activity.ll_webview: LinearLayout get() = findViewById(R.id.ll_webview)
val Activity.rl_bottom: RelativeLayout get() = findViewById(R.id.rl_bottom)
val Activity.rl_goods: RelativeLayout get() = findViewById(R.id.rl_goods)
val Activity.rl_reply_wang: LinearLayout get() = findViewById(R.id.rl_reply_wang)
/**
 * Typed as LRecyclerView, so that class's own methods are reachable without a cast.
 */
val Activity.rv_comments: LRecyclerView get() = findViewById(R.id.rv_comments)
/**
 * The declared type must be the view's class in the layout or one of its superclasses, otherwise
 * reading the property fails on the cast.
 */
val Activity.sv_content: ScrollView get() = findViewById(R.id.sv_content)
val Activity.tv_chat: TextView get() = findViewById(R.id.tv_chat)
val Activity.tv_comment_hint: TextView get() = findViewById(R.id.tv_comment_hint)
val Activity.tv_comment_num: TextView get() = findViewById(R.id.tv_comment_num)
val Activity.tv_comments: TextView get() = findViewById(R.id.tv_comments)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
val Activity.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val Activity.tv_discount_price: TextView get() = findViewById(R.id.tv_discount_price)
val Activity.tv_follow: TextView get() = findViewById(R.id.tv_follow)
val Activity.tv_goods_name: TextView get() = findViewById(R.id.tv_goods_name)
val Activity.tv_hint: TextView get() = findViewById(R.id.tv_hint)
val Activity.tv_indicator: TextView get() = findViewById(R.id.tv_indicator)
val Activity.tv_input: TextView get() = findViewById(R.id.tv_input)
val Activity.tv_like: TextView get() = findViewById(R.id.tv_like)
val Activity.tv_mind: TextView get() = findViewById(R.id.tv_mind)
val Activity.tv_nick_name: TextView get() = findViewById(R.id.tv_nick_name)
val Activity.tv_price: TextView get() = findViewById(R.id.tv_price)
val Activity.tv_send: TextView get() = findViewById(R.id.tv_send)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * Typed as XBanner, so banner-specific calls need no cast; like every property here, it is looked
 * up anew on each read.
 */
val Activity.xbanner: XBanner get() = findViewById(R.id.xbanner)
