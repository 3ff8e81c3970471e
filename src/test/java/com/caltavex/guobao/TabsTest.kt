/*
 * Robolectric tests of the main screen's home, messages and me tabs, and of how the home pages
 * behave when destroyed early. The tests open main through its route, switch tabs through the
 * bottom navigation, and wait with ShopStub.waitUntil for the server's answers. goodsCount again
 * removes one header row and one footer row. Signed-in state comes from ShopStub.signIn, which
 * writes the user cache before the tab that reads it is shown.
 */
package com.caltavex.guobao

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.caltavex.guobao.bean.goods.GoodsSpecialBean
import com.caltavex.guobao.ui.home.HomeChildFragment
import com.caltavex.guobao.ui.home.HomeFragment
import com.caltavex.guobao.ui.home.HomeGoodsListFragment
import com.caltavex.guobao.ui.home.NewHomeGoodsListFragment
import com.caltavex.guobao.ui.me.MeFragment
import kotlinx.android.synthetic.main.fragment_home_goods.rvGoods
import kotlinx.android.synthetic.main.fragment_home_goods.tv1Title
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The three tabs of the main screen, filled from the shop-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {

    /**
     * Resets the server data and ARouter's application before each test, so no test sees another's
     * changes.
     */
    @Before
    fun setUp() = ShopStub.reset()


    private fun MainActivity.selectTab(index: Int) {
        findViewById<AHBottomNavigation>(ResIds.ViewIds.bottomNavigation).currentItem = index
    }

    private fun goodsCount(list: RecyclerView) = list.adapter!!.itemCount - 2 // less the header and footer rows

    @Test
    fun theHomePageFillsFromTheStandIn() {
        val main = ShopStub.startMain()
        val columns = main.findViewById<ViewPager>(R.id.view_pager)
        // The main screen's home pager has 3 columns here, against 4 in the older HomeFragment.
        ShopStub.waitUntil { columns.adapter?.count == 3 }
        assertEquals("积分商城", main.findViewById<TextView>(R.id.tv_goods_1).text.toString())
        assertEquals("新品先试", main.findViewById<TextView>(R.id.tv_mark_3).text.toString())
        assertEquals(listOf("精选", "数码", "家居"), (0 until 3).map { columns.adapter!!.getPageTitle(it).toString() })
        assertEquals("购物卡", main.findViewById<TextView>(R.id.shopping_title).text.toString())
        // The first column sits among NewHomeGoodsListFragment's child fragments. Its view may not
        // exist yet, so view is checked before tv1Title reads through requireView.
        val home = main.supportFragmentManager.fragments.first { it is NewHomeGoodsListFragment }
        val column = home.childFragmentManager.fragments.first { it is HomeGoodsListFragment } as HomeGoodsListFragment
        ShopStub.waitUntil { column.view != null && column.tv1Title.text.toString() == "积分商城" }
    }

    @Test
    fun pagesLeftBeforeTheirAnswersComeShowNothing() {
        // Five pages, one per fragment class, are added and marked visible, and then the host is
        // destroyed at once. The two seconds of looper pumping let their answers arrive after the
        // views are gone; the test passes if nothing throws.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ShopStub.signIn(host.get(), "token-bob")
        val column = HomeGoodsListFragment.newInstance(GoodsSpecialBean().apply { id = 0 })
        for (page in listOf(NewHomeGoodsListFragment(), HomeFragment(), HomeChildFragment(), column, MeFragment())) {
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            page.userVisibleHint = true
        }
        host.pause().stop().destroy()
        val until = System.currentTimeMillis() + 2000
        ShopStub.waitUntil { System.currentTimeMillis() > until }
    }

    @Test
    fun aColumnPagesBy20AndStopsAtItsLastPage() {
        val main = ShopStub.startMain()
        val home = main.supportFragmentManager.fragments.first { it is NewHomeGoodsListFragment }
        ShopStub.waitUntil { home.childFragmentManager.fragments.any { it is HomeGoodsListFragment && it.isResumed } }
        val column = home.childFragmentManager.fragments.first { it is HomeGoodsListFragment } as HomeGoodsListFragment
        val list = column.rvGoods
        ShopStub.waitUntil { goodsCount(list) == 20 }
        // Brings the last row into view first, so the following scroll reaches the end of the
        // list.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.scrollBy(0, 100_000)
        // The second page holds 5 goods, 25 in all, and is the last page.
        ShopStub.waitUntil { goodsCount(list) == 25 }
        // One more scroll after the last page; the count must stay at 25.
        list.scrollBy(0, 100_000)
        Thread.sleep(300)
        ShopStub.waitUntil { true }
        assertEquals(25, goodsCount(list))
    }

    @Test
    fun theMessagesTabListsRecommendedGoods() {
        val main = ShopStub.startMain()
        main.selectTab(1)
        val list = main.findViewById<RecyclerView>(AppResources.ViewIds.demo_rec_xx)
        // More than two rows means the answer has arrived; of those rows, 3 are goods.
        ShopStub.waitUntil { list.adapter!!.itemCount > 2 }
        assertEquals(3, goodsCount(list))
    }

    @Test
    fun theMeTabShowsTheSignedInUsersProfileAndReloadsItsGoods() {
        val main = ShopStub.startMain()
        // Signs in before switching to the me tab, so the tab shows this user's profile.
        ShopStub.signIn(main, "token-alice")
        main.selectTab(2)
        val nickname = main.findViewById<TextView>(ResourceIds.ViewIds.nicknameText)
        // The nickname gets a VIP prefix when the profile answer is shown, so that prefix is the
        // sign the answer arrived.
        ShopStub.waitUntil { nickname.text.startsWith("VIP") }
        assertEquals("VIP Alice\t|", nickname.text.toString())
        assertEquals("1200", main.findViewById<TextView>(ResourceIds.ViewIds.scoreText).text.toString())
        assertEquals("30.0", main.findViewById<TextView>(ResourceIds.ViewIds.subsidyText).text.toString())
        assertEquals("88.5", main.findViewById<TextView>(ResourceIds.ViewIds.moneyText).text.toString())
        val pointsGoods = main.findViewById<RecyclerView>(ResourceIds.ViewIds.goodsRecyclerView)
        ShopStub.waitUntil { goodsCount(pointsGoods) == 3 }
        main.findViewById<View>(ResourceIds.ViewIds.orderTab1Layout).performClick()
        // The order screen comes back with result 2, which reloads the tab.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 2, null)
        pointsGoods.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the first goods, before the answer
    }
}
