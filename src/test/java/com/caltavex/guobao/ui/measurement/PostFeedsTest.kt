/*
 * Checks two LRecyclerView screens against ShopStub's server: the recommended feed inside
 * MeasurementFragment, with its paging, muted autoplay and row click, and the fans list with its
 * unfollow button. Both count rows through rows, which leaves out the list's header and footer, so
 * adapter position 1 is the first data row.
 */
package com.caltavex.guobao.ui.measurement

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.caltavex.guobao.AppResources
import com.caltavex.guobao.R
import com.caltavex.guobao.ShopStub
import com.evsazo.lwblibrary.video.view.IjkVideoView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The post feeds hosted in MeasurementFragment, and the fans list, against the shop-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PostFeedsTest {

    @Before
    fun setUp() = ShopStub.reset()

    private fun rows(list: LRecyclerView) = list.adapter!!.itemCount - 2 // less the header and footer rows

    @Test
    fun theRecommendedFeedPagesBy20AndARowOpensItsPost() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val feed = MeasurementFragment()
        // commitNow adds the fragment at once, so its view and list exist on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        val list = feed.requireView().findViewById<LRecyclerView>(R.id.dy)
        ShopStub.waitUntil { rows(list) == 20 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling past the end loads the next page; 22 rows means it added 2 to the first 20.
        list.scrollBy(0, 100_000)
        ShopStub.waitUntil { rows(list) == 22 }

        list.scrollToPosition(0)
        // Position 2 holds post 502, whose video the next steps play.
        ShopStub.waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        val video = ShopStub.server.apiBaseUrl().replace("/api/", "/files/post-video.mp4")
        // The video URL is built from the server's base URL and registered with ShadowMediaPlayer
        // with a 1000 ms duration and no preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        list.smoothScrollBy(0, 1) // settles: the first fully shown video (502) plays, muted
        val player = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<FrameLayout>(R.id.player_container)
        ShopStub.waitUntil { (player.getChildAt(0) as? IjkVideoView)?.isMute == true }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Idling runs the posted click handling before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MeasurementDetailActivity::class.java.name, started.component!!.className)
        assertEquals("502", started.getStringExtra("id"))
    }

    @Test
    fun theFansListUnfollowsAFanFromItsRow() {
        ShopStub.signIn(RuntimeEnvironment.getApplication(), "token-alice")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/guobao/fans/list/Activity").navigation(host, 1)
        val page = Robolectric.buildActivity(MyFansListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = page.findViewById<LRecyclerView>(AppResources.ViewIds.recyclerView)
        ShopStub.waitUntil { rows(list) == 1 }
        // Laying the list out at 1080 by 1920 binds its rows, so the first fan's view holder
        // exists at position 1.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("测评师小王", row.findViewById<TextView>(R.id.nickname).text.toString())
        row.findViewById<TextView>(R.id.focusOn).performClick()
        ShopStub.waitUntil { rows(list) == 0 }
        // With the fan's row gone, the server's follows for the signed-in user must also be empty.
        assertEquals(0, ShopStub.server.user("token-alice").let { ShopStub.server.follows(it) }.size)
    }
}
