/*
 * Robolectric tests that open the address list from a plain host activity and wait for ShopStub's
 * server to fill it. They check that a tap in pick mode returns the tapped address, that a tap in
 * browse mode leaves the list open, and that a signed-out user sees the server's message. setUp
 * calls ShopStub.reset() before each test.
 */
package com.soltalia.loginmodule.address

import android.app.Activity
import android.widget.ListView
import com.caltavex.guobao.ShopStub
import com.soltalia.loginmodule.LoginRes
import com.soltalia.loginmodule.bean.AddressBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MeAddressActivityTest {

    @Before
    fun setUp() = ShopStub.reset()

    /**
     * Launches the screen through MeAddressActivity.start, as the app does, and checks it was
     * started for a result with request code 3. It then builds the real activity from the intent
     * the host recorded.
     */
    private fun open(isSelect: Boolean, signedIn: Boolean = true): Pair<Activity, MeAddressActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Signing in happens on the host before start, so the screen is created already signed in;
        // with signedIn false no token is set.
        if (signedIn) ShopStub.signIn(host, "token-alice")
        MeAddressActivity.start(host, "", isSelect)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(3, started.requestCode)
        return host to Robolectric.buildActivity(MeAddressActivity::class.java, started.intent).setup().get()
    }

    private fun MeAddressActivity.list() = findViewById<ListView>(LoginRes.LoginIds.addressList)

    @Test
    fun pickingReturnsTheTappedAddress() {
        val (_, screen) = open(isSelect = true)
        // The list fills asynchronously, so the test waits until the adapter holds both server
        // addresses before it clicks a row.
        ShopStub.waitUntil { screen.list().adapter?.count == 2 }
        // Row 1 is the second address, so the result must carry id 2 and city 广州市.
        shadowOf(screen.list()).performItemClick(1)
        assertEquals(3, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<AddressBean>("addressBean")!!
        assertEquals(2, picked.id)
        assertEquals("广州市", picked.city)
    }

    @Test
    fun browsingDoesNotCloseTheList() {
        val (_, screen) = open(isSelect = false)
        ShopStub.waitUntil { screen.list().adapter?.count == 2 }
        shadowOf(screen.list()).performItemClick(0)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun signedOutShowsTheServersMessage() {
        val (_, screen) = open(isSelect = true, signedIn = false)
        // Signed out, the load ends in a toast rather than rows, so the test waits for any toast
        // before it compares the text.
        ShopStub.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }
}
