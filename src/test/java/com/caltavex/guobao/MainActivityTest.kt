/*
 * Robolectric tests of the main screen opened through its route with ShopStub.startMain. They
 * cover the index extra, the bottom tabs when signed out, the exit and WeChat refresh receivers,
 * and the update dialog that downloads and installs the app file.
 */
package com.caltavex.guobao

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.caltavex.guobao.dialog.UpdateDialog
import com.evsazo.lwblibrary.app.AppConstants
import com.soltalia.loginmodule.suggest.SuggestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shopserver.ShopServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() = ShopStub.reset()


    /**
     * The index extra of 2 arrives as pendingIndex through the route's injection, even though the
     * tab it names is not selected.
     */
    @Test
    fun routeExtraReachesMainThroughItsInjector() {
        val main = ShopStub.startMain(2)
        assertEquals(2, main.pendingIndex)
        // signed out: the me tab is refused, the home tab stays
        assertEquals(0, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
    }

    @Test
    fun tabsSwitchAndTheMeTabAsksForALoginWhenSignedOut() {
        val main = ShopStub.startMain()
        val nav = main.findViewById<AHBottomNavigation>(ResIds.ViewIds.bottomNavigation)
        // Moving to tab 1 turns the pager. Asking for tab 2 while signed out leaves the pager on
        // 1.
        nav.currentItem = 1
        assertEquals(1, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
        nav.currentItem = 2
        assertEquals(1, main.findViewById<ViewPager>(ResIds.ViewIds.viewPager).currentItem)
    }

    @Test
    fun openingMainClosesTheScreensBehindItWithAnExitNoOtherAppCanSendAndListensForWechatsRefresh() {
        val feedback = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        // The exit receiver is found by its action. Masking its flags with RECEIVER_NOT_EXPORTED
        // tells whether that bit was set when it was registered.
        val exit = shadowOf(feedback.application).registeredReceivers.single { it.intentFilter.hasAction(AppConstants.ACTION_EXIT) }
        assertEquals(Context.RECEIVER_NOT_EXPORTED, exit.flags and Context.RECEIVER_NOT_EXPORTED)
        ShopStub.startMain()
        val refresh = shadowOf(feedback.application).registeredReceivers.single { it.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP") }
        assertEquals(Context.RECEIVER_EXPORTED, refresh.flags and Context.RECEIVER_EXPORTED)
        // The exit broadcast sent by opening main is delivered on the main looper, so the looper
        // is idled before the feedback screen is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun theVersionRecordOpensTheUpdateDialogAndItsConfirmInstallsTheDownload() {
        val main = ShopStub.startMain()
        ShopStub.waitUntil { ShadowDialog.getShownDialogs().any { it is UpdateDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().first { it is UpdateDialog }
        dialog.findViewById<TextView>(R.id.update_confirm).performClick()
        var install: Intent? = null
        // nextStartedActivity takes each intent off the queue, so the matching one is kept in
        // install as it goes by. The download has to finish before the install intent appears.
        ShopStub.waitUntil { shadowOf(main).nextStartedActivity?.also { install = it }?.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("content://com.evsazo.bcfa.provider/files/app.apk", install!!.data.toString())
        val apk = File(main.filesDir, "app.apk")
        assertTrue(apk.isFile)
        // The saved file must hold exactly the text that the server's seed lists under app.apk.
        assertEquals(JSON.parseObject(File(ShopServer.SEED).readText()).getJSONObject("files").getString("app.apk"), apk.readText())
    }
}
