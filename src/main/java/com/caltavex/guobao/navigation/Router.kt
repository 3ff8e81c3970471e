/*
 * Helpers that open screens through ARouter route paths. The two goods-detail helpers navigate
 * only when BtnClickUtil.isFastClick returns true, and they start the screen with a scale-up
 * animation from the centre of the tapped view. openUrl picks a route from the URL's prefix and
 * ignores URLs it does not recognise.
 */
package com.caltavex.guobao.navigation

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil

object Router {


    /**
     * 登录
     */
    fun startLogin(activity: Activity?) {
        LogUtil.getInstance().e("==startLogin:$activity")
        // Request code 1 sends the login result back to the calling activity's onActivityResult.
        ARouter.getInstance().build("/memberCenter/gb/loginPhone/Activity").navigation(activity, 1)
    }


    /**
     * 跳转到商品详情
     */
    fun openGoodsDetail(
        activity: Activity?, view: View, type: String, id: String, from: String
    ) {
        // Navigation happens only when isFastClick returns true.
        if (BtnClickUtil.isFastClick(activity, view)) {
            // The animation grows from a zero-size rectangle at the view's centre. A 300×200 view
            // starts it at (150, 100).
            val options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, view.measuredWidth / 2, view.measuredHeight / 2, 0, 0
            )
            ARouter.getInstance().build("/guobao/goodsDetail/activity").withString("", id).withString("type", type).withOptionsCompat(options).navigation()
        }
    }


    /**
     * 打开网页
     */
    fun openUrl(activity: Activity?, url: String, title: String) {
        if (url.isEmpty()) return
        val postcard = if (url.startsWith("http://") || url.startsWith("https://")) {
            ARouter.getInstance().build("/g_common/webview/activity").withString("url", url).withString("title", title)
        } else if (url.startsWith("/")) {
            ARouter.getInstance().build(url)
        } else {
            return
        }
        // Both kinds of route launch with request code 1.
        postcard.navigation(activity, 1)
    }

    /**
     * 跳转到鉴定
     */
    fun openMeasurement(activity: Activity?, type: String, id: String, from: String) {
        // Only the exact string "video" opens the video screen. Any other type opens the image
        // screen.
        if (type == "video") {
            ARouter.getInstance().build("/guobao/measurement/video/Activity").withString("id", id).navigation()
        } else {
            ARouter.getInstance().build("/guobao/measurement/img/Activity").withString("id", id).navigation()
        }
    }

    /**
     * 跳转到商品详情
     * @param type（商品类型）
     */
    fun openDynamicGoodsDetail(
        activity: Activity?, view: View?, type: String, id: String, dynamicId: String
    ) {
        if (BtnClickUtil.isFastClick(activity, view)) {
            val options = ActivityOptionsCompat.makeScaleUpAnimation(
                view!!, view.measuredWidth / 2, view.measuredHeight / 2, 0, 0
            )
            ARouter.getInstance().build("/guobao/goodsDetail/activity").withString("", id).withString("type", type).withOptionsCompat(options).navigation()
        }
    }



}
