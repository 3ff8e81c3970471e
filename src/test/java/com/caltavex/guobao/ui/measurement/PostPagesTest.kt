package com.caltavex.guobao.ui.measurement

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.caltavex.guobao.ShopStub
import com.caltavex.guobao.ViewIds
import com.evsazo.lwblibrary.video.view.IjkVideoView
import kotlinx.android.synthetic.main.activity_measurement_img_detail.et_content
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_comments
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_follow
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_goods_name
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_indicator
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_nick_name
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_send
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_title
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** The image and video post pages, opened by their routes, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PostPagesTest {

    @Before
    fun setUp() = ShopStub.reset()

    private inline fun <reified A : Activity> open(path: String, id: String): A {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build(path).withString("id", id).navigation(host)
        return Robolectric.buildActivity(A::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun post(id: Int) = ShopStub.server.post(id.toString())

    @Test
    fun anImagePostShowsItsContentAndClaimsTheViewReward() {
        val page = open<MeasurementImgDetailActivity>("/guobao/measurement/img/Activity", "501")
        ShopStub.waitUntil { page.tv_title.text.toString() == "保温杯真实测评" }
        assertEquals("测评师小王", page.tv_nick_name.text.toString())
        assertEquals("1/3", page.tv_indicator.text.toString())
        assertEquals("测评商品 101", page.tv_goods_name.text.toString())
        assertEquals("关注", page.tv_follow.text.toString())
        ShopStub.waitUntil { ShopStub.server.rewards.size == 1 }
        assertEquals("PLAY_VIDEO", ShopStub.server.rewards[0].getString("type"))
    }

    @Test
    fun followAndLikeChangeTheServerAndThePage() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val page = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        val follow = page.findViewById<TextView>(ViewIds.followButton)
        ShopStub.waitUntil { follow.text.toString() == "+ 关注" }
        assertEquals("毛巾吸水对比", page.findViewById<TextView>(ViewIds.dynamicTitleText).text.toString())
        follow.performClick()
        ShopStub.waitUntil { follow.text.toString() == "已关注" }
        page.findViewById<AppCompatImageView>(ViewIds.likeButton).performClick()
        ShopStub.waitUntil { page.findViewById<TextView>(ViewIds.likeCountText).text.toString() == "1" }
        assertEquals(listOf(1), post(502).getJSONArray("likedBy"))

        val again = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        ShopStub.waitUntil { again.findViewById<TextView>(ViewIds.followButton).text.toString() == "已关注" }
        assertTrue(again.findViewById<AppCompatImageView>(ViewIds.likeButton).isSelected)
    }

    @Test
    fun aCommentPostsAndCountsUpAndABlankOneSendsNothing() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val page = open<MeasurementImgDetailActivity>("/guobao/measurement/img/Activity", "501")
        ShopStub.waitUntil { page.tv_title.text.isNotEmpty() }
        page.et_content.setText("很实用")
        page.tv_send.performClick()
        ShopStub.waitUntil { page.tv_comments.text.toString() == "1条评论" }
        assertEquals("很实用", post(501).getJSONArray("comments").getJSONObject(0).getString("content"))
        page.et_content.setText("")
        page.tv_send.performClick()
        Thread.sleep(200)
        ShopStub.waitUntil { true }
        assertEquals(1, post(501).getJSONArray("comments").size)
        assertEquals("1条评论", page.tv_comments.text.toString())
    }

    @Test
    fun aVideoPostPlaysToItsEndAndClaimsTheReward() {
        val page = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        val video = page.findViewById<IjkVideoView>(ViewIds.videoView)
        ShopStub.waitUntil { page.findViewById<TextView>(ViewIds.authorNameText).text.toString() == "生活家阿梅" }
        val url = ShopStub.server.apiBaseUrl().replace("/api/", "/files/post-video.mp4")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        video.start()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        ShopStub.waitUntil { ShopStub.server.rewards.size == 1 }
    }
}
