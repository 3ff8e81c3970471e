/*
 * Opens the image and video post pages by their routes under Robolectric and checks their views
 * and what ShopStub's server records: rewards, follows, likes, comments and replies, chat links
 * and video completion. open builds a plain host, sends the route with the post id and builds the
 * page from the intent it started; post reads a post's JSON back from the server. replyThenComment
 * runs one comment, reply and comment sequence against either page through its
 * ReplyActionListener, with the page's own typing and comment-box actions passed in as lambdas.
 */
package com.caltavex.guobao.ui.measurement

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.caltavex.guobao.ShopStub
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.adapter.measuremet.MeasurementReplyListAdapter
import com.caltavex.guobao.WebViewActivity
import com.evsazo.lwblibrary.video.view.IjkVideoView
import kotlinx.android.synthetic.main.activity_measurement_img_detail.et_content
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_chat
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_comments
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_follow
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_goods_name
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_indicator
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_input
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

    /**
     * reified lets one helper build either page class from the routed intent.
     */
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
        // 1/3 is the first of the post's three images.
        assertEquals("1/3", page.tv_indicator.text.toString())
        assertEquals("测评商品 101", page.tv_goods_name.text.toString())
        assertEquals("关注", page.tv_follow.text.toString())
        // Opening the image post alone records one reward on the server, of type PLAY_VIDEO.
        ShopStub.waitUntil { ShopStub.server.rewards.size == 1 }
        assertEquals("PLAY_VIDEO", ShopStub.server.rewards[0].getString("type"))
    }

    @Test
    fun followAndLikeChangeTheServerAndThePage() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val page = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        val follow = page.findViewById<TextView>(ViewIds.followButton)
        // The video page's text before following is + 关注, unlike the image page's 关注.
        ShopStub.waitUntil { follow.text.toString() == "+ 关注" }
        assertEquals("毛巾吸水对比", page.findViewById<TextView>(ViewIds.dynamicTitleText).text.toString())
        follow.performClick()
        ShopStub.waitUntil { follow.text.toString() == "已关注" }
        page.findViewById<AppCompatImageView>(ViewIds.likeButton).performClick()
        ShopStub.waitUntil { page.findViewById<TextView>(ViewIds.likeCountText).text.toString() == "1" }
        // The post's likedBy list on the server now holds the single id 1.
        assertEquals(listOf(1), post(502).getJSONArray("likedBy"))

        // A second page for the same post loads its follow and like state from the server, not
        // from the first page.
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
        // The blank send is given time to reach the server and its posted work is drained before
        // the count is checked again.
        Thread.sleep(200)
        ShopStub.waitUntil { true }
        assertEquals(1, post(501).getJSONArray("comments").size)
        assertEquals("1条评论", page.tv_comments.text.toString())
    }

    /** Comments, replies to that comment as the comment list would, then starts a reply, leaves it for the comment box and comments. */
    private fun replyThenComment(page: MeasurementReplyListAdapter.ReplyActionListener, id: Int, send: (String) -> Unit, openBox: () -> Unit) {
        // The first send is a plain comment; its JSON then supplies the userId and id the reply
        // needs.
        send("很实用")
        ShopStub.waitUntil { post(id).getJSONArray("comments").size == 1 }
        val comment = post(id).getJSONArray("comments").getJSONObject(0)
        // Calls onReply as the comment list does, with a fresh adapter, an empty list and the
        // comment's author and id, so the next send becomes a reply.
        val reply = { page.onReply(MeasurementReplyListAdapter(), mutableListOf(), "用户", comment.getString("userId"), comment.getString("id"), "0") }
        reply()
        send("同意")
        ShopStub.waitUntil { comment.getJSONArray("dynamicCommentReplyResponses").size == 1 }
        reply()
        // Starting a reply and then opening the comment box must drop the reply target, so this
        // send adds a second top-level comment and the reply count stays 1.
        openBox()
        send("再说一句")
        ShopStub.waitUntil { post(id).getJSONArray("comments").size == 2 }
        assertEquals(1, comment.getJSONArray("dynamicCommentReplyResponses").size)
    }

    @Test
    fun aReplyGoesUnderItsCommentAndTheCommentBoxPostsTopLevel() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val video = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        // The author name being filled marks the video post as loaded before any reply is tried.
        ShopStub.waitUntil { video.findViewById<TextView>(ViewIds.authorNameText).text.isNotEmpty() }
        replyThenComment(video, 502, {
            video.findViewById<EditText>(ViewIds.commentEditText).setText(it)
            video.findViewById<TextView>(ViewIds.sendCommentButton).performClick()
        }, { video.findViewById<TextView>(ViewIds.commentEntryButton).performClick() })

        val image = open<MeasurementImgDetailActivity>("/guobao/measurement/img/Activity", "501")
        ShopStub.waitUntil { image.tv_title.text.isNotEmpty() }
        // Same sequence on the image page, whose comment box opens from tv_input.
        replyThenComment(image, 501, { image.et_content.setText(it); image.tv_send.performClick() }, { image.tv_input.performClick() })
    }

    @Test
    fun chatOpensTheChatPageForThePostsAuthor() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val video = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        ShopStub.waitUntil { video.findViewById<TextView>(ViewIds.authorNameText).text.isNotEmpty() }
        video.findViewById<TextView>(ViewIds.chatButton).performClick()
        // 12 and 11 are the author ids of posts 502 and 501 as they appear in the chat URL.
        assertChatWith("12")
        val image = open<MeasurementImgDetailActivity>("/guobao/measurement/img/Activity", "501")
        ShopStub.waitUntil { image.tv_title.text.isNotEmpty() }
        image.tv_chat.performClick()
        assertChatWith("11")
    }

    private fun assertChatWith(author: String) {
        // Idling first runs the click handling posted to the main looper; the chat intent is then
        // read from the application, which started it.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.endsWith("chat/chat?authorId=$author"))
    }

    @Test
    fun aVideoPostPlaysToItsEndAndClaimsTheReward() {
        val page = open<MeasurementDetailActivity>("/guobao/measurement/video/Activity", "502")
        val video = page.findViewById<IjkVideoView>(ViewIds.videoView)
        ShopStub.waitUntil { page.findViewById<TextView>(ViewIds.authorNameText).text.toString() == "生活家阿梅" }
        val url = ShopStub.server.apiBaseUrl().replace("/api/", "/files/post-video.mp4")
        // A 1000 ms duration with no preparation delay lets the shadow player reach its end
        // quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 0))
        video.start()
        // Advancing the main looper 2 s runs the 1000 ms clip to its end, after which the server
        // records the reward.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        ShopStub.waitUntil { ShopStub.server.rewards.size == 1 }
    }
}
