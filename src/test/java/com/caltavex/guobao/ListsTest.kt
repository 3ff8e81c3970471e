/*
 * Robolectric tests that open the search, deals, 99, manufacturer and older home screens against
 * ShopServer and check what their lists show. Each test starts from a reset server and builds its
 * screen, either directly or through its ARouter route from a plain host activity. It then pumps
 * the main looper with ShopStub.waitUntil until the network answers have landed. List sizes are
 * read through goodsCount, which assumes one header row and one footer row. Some tests edit the
 * server's live data through reflection, before or during a test, so that a request comes back
 * empty or fails.
 */
package com.caltavex.guobao

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.caltavex.guobao.gb99.G99ListActivity
import com.caltavex.guobao.history.SearchHistory
import com.caltavex.guobao.manfacturer.ManufacturerFragment
import com.caltavex.guobao.manfacturer.ManufacturerHotListActivity
import com.caltavex.guobao.manfacturer.ManufacturerListActivity
import com.caltavex.guobao.preferential.PreferentialListActivity
import com.caltavex.guobao.search.SearchActivity
import com.caltavex.guobao.ui.home.HomeFragment
import com.caltavex.guobao.ui.home.HomeGoodsListFragment
import com.evsazo.lwblibrary.widget.layout.UnevenLayout
import com.zaaach.transformerslayout.TransformersLayout
import kotlinx.android.synthetic.main.fragment_home_goods.rvGoods
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shopserver.ShopServer

/** Search, deals, the 99 list, the manufacturer lists and the older home page, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListsTest {

    /**
     * Runs before every test. ShopStub.reset restores the server data from its seed, so keys
     * removed or replaced through seed() in one test are back for the next.
     */
    @Before
    fun setUp() = ShopStub.reset()

    /**
     * The adapter must already be set or the !! throws. For example, an adapter with 22 rows
     * counts as 20 goods.
     */
    private fun goodsCount(list: RecyclerView) = list.adapter!!.itemCount - 2 // less the header and footer rows

    /** The stand-in's data, as this test's reset read it from the seed. */
    private fun seed() = ShopServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(ShopStub.server) as JSONObject

    /**
     * With five more GUESS_LIKE goods, scrolls a list of their first page to its end while the server
     * can't list goods, then again once it can: the second page follows.
     */
    private fun loadMoreAfterAFailedPage(list: RecyclerView) {
        // With this key removed the server has nothing to list, so the next page asked for fails.
        // The removed array is kept so it can be put back.
        val goods = seed().remove("searchGoods") as JSONArray
        // Appends the first five GUESS_LIKE entries again, as the same objects. These are the
        // second page's goods that take the list from 20 to 25; fewer are added if fewer than five
        // match.
        goods.addAll(goods.filter { (it as JSONObject).getString("activityType") == "GUESS_LIKE" }.take(5))
        list.scrollBy(0, 100_000)
        // Any toast is taken as the sign that the failed page has been handled.
        ShopStub.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        seed()["searchGoods"] = goods
        // Steps back one pixel so the following scroll to the end is a real movement. A scrollBy
        // at the very end moves nothing, so without this step the retry might not count as
        // reaching the end.
        list.scrollBy(0, -1)
        list.scrollBy(0, 100_000)
        // That is the 20 first-page goods plus the 5 appended ones.
        ShopStub.waitUntil { goodsCount(list) == 25 }
    }

    /**
     * Touching ShopStub.server makes sure the server is running before the screen is built. The
     * route is navigated from a plain host activity, which records the intent it would start.
     * SearchActivity is then built from that recorded intent, so it receives what the route put in
     * it.
     */
    private fun openSearch(): SearchActivity {
        ShopStub.server
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/guobao/search/activity").navigation(host)
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Fills the search box and fires IME_ACTION_SEARCH on it, as pressing the keyboard's search
     * key would.
     */
    private fun SearchActivity.search(keyword: String) {
        val input = findViewById<EditText>(ViewIds.Id.search_input)
        input.setText(keyword)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aSearchReturnsItsMatchesPagedAndRemembersItsKeyword() {
        val search = openSearch()
        search.search("杯")
        val list = search.findViewById<RecyclerView>(ViewIds.Id.search_recycler)
        // The first page stops at 20, and scrolling to the end brings the remaining 3 of the 23
        // matches.
        ShopStub.waitUntil { goodsCount(list) == 20 }
        list.scrollBy(0, 100_000)
        ShopStub.waitUntil { goodsCount(list) == 23 }
        // The searched keyword is kept in SearchHistory and shown as the first history tag.
        assertEquals(listOf("杯"), SearchHistory.getKeys())
        val history = search.findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout)
        assertEquals("杯", (history.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun aTagSearchPagesByItsKeywordAndHotWordsWithoutDataLeaveNoTags() {
        ShopStub.server
        // Removing hotWords before the screen opens makes the hot-words request come back without
        // data. The saved keyword gives the history row a tag to tap.
        seed().remove("hotWords")
        SearchHistory.save("杯")
        val search = openSearch()
        val third = search.findViewById<TextView>(ViewIds.Id.recommend_name_three)
        // A filled third top-seller name is taken as the sign that the screen's opening requests
        // have answered.
        ShopStub.waitUntil { third.text.isNotEmpty() }
        // Tapping the history tag must search and page exactly as typing the keyword does: 20
        // goods, then 23.
        search.findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout).getChildAt(0).performClick()
        val list = search.findViewById<RecyclerView>(ViewIds.Id.search_recycler)
        ShopStub.waitUntil { goodsCount(list) == 20 }
        list.scrollBy(0, 100_000)
        ShopStub.waitUntil { goodsCount(list) == 23 }
        assertEquals(0, search.findViewById<UnevenLayout>(ViewIds.Id.hot_tag_layout).childCount)
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyView() {
        val search = openSearch()
        search.search("不存在的商品")
        val empty = search.findViewById<View>(ViewIds.Id.search_empty_layout)
        ShopStub.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, search.findViewById<View>(ViewIds.Id.search_recycler).visibility)
    }

    @Test
    fun theHotWordsAndTopSellersShow() {
        val search = openSearch()
        val hot = search.findViewById<UnevenLayout>(ViewIds.Id.hot_tag_layout)
        val third = search.findViewById<TextView>(ViewIds.Id.recommend_name_three)
        ShopStub.waitUntil { hot.childCount == 3 && third.text.isNotEmpty() }
        assertEquals("礼盒", (hot.getChildAt(1) as TextView).text.toString())
        assertEquals("抽纸 24包", search.findViewById<TextView>(ViewIds.Id.recommend_name_one).text.toString())
        assertEquals("数据线 2条", third.text.toString())
    }

    @Test
    fun theDealsPagePast20OnePageAtATime() {
        ShopStub.server
        val deals = Robolectric.buildActivity(PreferentialListActivity::class.java).setup().get()
        val list = deals.findViewById<RecyclerView>(ViewIds.recyclerView)
        ShopStub.waitUntil { goodsCount(list) == 20 }
        assertEquals("1288疯抢中", deals.findViewById<TextView>(ViewIds.numText).text.toString())
        val page = deals.findViewById<NestedScrollView>(ViewIds.scrollView)
        // The largest scroll offset of the NestedScrollView is the content height minus the view's
        // own height. For example, 3000 − 640 gives 2360.
        val bottom = { page.getChildAt(0).measuredHeight - page.measuredHeight }
        // Reaching the bottom asks for page 2. Leaving the bottom by one pixel and reaching it
        // again while that page is still loading must still end with 40 goods.
        page.scrollTo(0, bottom())
        page.scrollTo(0, bottom() - 1)
        page.scrollTo(0, bottom()) // back at the bottom while page 2 is on its way
        ShopStub.waitUntil { goodsCount(list) == 40 }
        page.scrollTo(0, bottom())
        // The third page is the last and is short: 16 more goods, for 56 in all.
        ShopStub.waitUntil { goodsCount(list) == 56 }
    }

    @Test
    fun a99TabListsItsGoodsAndLoadsMoreAfterAFailedPage() {
        ShopStub.server
        val g99 = Robolectric.buildActivity(G99ListActivity::class.java).setup().get()
        val list = g99.findViewById<RecyclerView>(AppResources.ViewIds.dy)
        ShopStub.waitUntil { goodsCount(list) == 20 }
        loadMoreAfterAFailedPage(list)
    }

    @Test
    fun aManufacturerTabShowsItsGoodsAndLoadsMoreAfterAFailedPage() {
        ShopStub.server
        val page = Robolectric.buildActivity(ManufacturerListActivity::class.java).setup().get()
        // Takes the first ManufacturerFragment the activity added as its tab.
        val tab = page.supportFragmentManager.fragments.filterIsInstance<ManufacturerFragment>()[0]
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        ShopStub.waitUntil { goodsCount(list) == 20 }
        // Adapter position 1 is the first goods row, after the header at position 0.
        val first = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title)
        assertEquals("陶瓷马克杯", first.text.toString())
        loadMoreAfterAFailedPage(list)
    }

    @Test
    fun theManufacturerListOpensTheHotList() {
        val list = Robolectric.buildActivity(ManufacturerListActivity::class.java).setup().get()
        // The block layout's 10 entries are checked right after setup, with no wait.
        assertEquals(10, list.findViewById<TransformersLayout<*>>(R.id.block_listview).childCount)
        list.findViewById<View>(R.id.tv_find_more).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ManufacturerHotListActivity::class.java.name, intent.component!!.className)
        val hot = Robolectric.buildActivity(ManufacturerHotListActivity::class.java, intent).setup().get()
        // The hot list's count is also checked as soon as the activity is set up, with no wait.
        assertEquals(11, goodsCount(hot.findViewById(R.id.recycler_view)))
    }

    @Test
    fun homeFragmentHostedFillsItsColumns() {
        ShopStub.server
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Sets the visibility hint a ViewPager host would set, since the fragment is added
        // directly here.
        home.userVisibleHint = true
        val columns = home.requireView().findViewById<ViewPager>(ViewIds.viewPager)
        ShopStub.waitUntil { columns.adapter?.count == 4 }
        assertEquals(listOf("推荐", "精选", "数码", "家居"), (0 until 4).map { columns.adapter!!.getPageTitle(it).toString() })
        columns.currentItem = 1
        // After moving to page 1, the test takes the second HomeGoodsListFragment as that page's
        // column. Its view is checked for null first, because rvGoods reads through requireView.
        val picked = home.childFragmentManager.fragments.filterIsInstance<HomeGoodsListFragment>()[1]
        ShopStub.waitUntil { picked.view != null && goodsCount(picked.rvGoods) == 20 }
    }
}
