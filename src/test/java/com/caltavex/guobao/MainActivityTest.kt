package com.caltavex.guobao

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = ShopStub.reset()

    /** As the app starts it: the main route, through ARouter's registered tables. */
    private fun startMain(index: Int = 0): MainActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/guobao/main/activity").withInt("index", index).navigation(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun routeExtraReachesMainThroughItsInjector() {
        val main = startMain(2)
        assertEquals(2, main.pendingIndex)
        // signed out: the me tab is refused, the home tab stays
        assertEquals(0, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
    }

    @Test
    fun tabsSwitchAndTheMeTabAsksForALoginWhenSignedOut() {
        val main = startMain()
        val nav = main.findViewById<AHBottomNavigation>(ResIds.ViewIds.bottomNavigation)
        nav.currentItem = 1
        assertEquals(1, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
        nav.currentItem = 2
        assertEquals(1, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
    }
}
