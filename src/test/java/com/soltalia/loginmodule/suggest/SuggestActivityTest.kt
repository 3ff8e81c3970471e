/*
 * Robolectric tests that launch the feedback screen from a host activity, type into its content
 * field and tap submit. They then check what ShopStub's server stored, which toast showed, and
 * whether the screen closed.
 */
package com.soltalia.loginmodule.suggest

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.caltavex.guobao.ShopStub
import com.soltalia.loginmodule.LoginRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SuggestActivityTest {

    @Before
    fun setUp() = ShopStub.reset()

    private fun launch(): SuggestActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SuggestActivity.launch(host)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(SuggestActivity::class.java, intent).setup().get()
    }

    private fun submit(activity: SuggestActivity, text: String) {
        activity.findViewById<EditText>(LoginRes.LoginIds.suggestContent).setText(text)
        activity.findViewById<View>(LoginRes.LoginIds.suggestSubmit).performClick()
    }

    @Test
    fun feedbackIsStoredWithTheSignedInUserAndTheScreenCloses() {
        val activity = launch()
        // Signs in on the already open screen before submitting, so the request carries alice's
        // token and the server stores her userId, 1.
        ShopStub.signIn(activity, "token-alice")
        submit(activity, "请尽快发货")
        ShopStub.waitUntil { activity.isFinishing }
        // single() also asserts that exactly one entry was stored, so a duplicate submission fails
        // here.
        val stored = ShopStub.server.feedback.single()
        assertEquals("请尽快发货", stored.getString("content"))
        assertEquals(1, stored.getIntValue("userId"))
        assertEquals("感谢您的反馈（第1条）", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyTextShowsTheToastAndSendsNothing() {
        val activity = launch()
        submit(activity, "")
        // Success has no event to wait for, so the test sleeps and then drains the main looper.
        // This gives any background request time to land before it checks that none did.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertTrue(ShopStub.server.feedback.isEmpty())
        assertEquals("", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
