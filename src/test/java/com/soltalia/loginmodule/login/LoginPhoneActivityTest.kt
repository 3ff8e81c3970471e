/*
 * Robolectric tests that reach the login screen through the main activity's bottom tab at index 2.
 * They check that each sign-in path finishes with result code 2, an index extra of 2, and the
 * expected token in UserInfoCache. The phone-code path reads the real code from ShopStub's server.
 * The one-tap paths set the JVerification stub's loginAuth answer before the screen opens. The
 * WeChat paths send a SendAuth response that starts WXEntryActivity. The loginAuth answer lives in
 * static fields, so tearDown clears it.
 */
package com.soltalia.loginmodule.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.caltavex.guobao.MainActivity
import com.caltavex.guobao.ResIds
import com.caltavex.guobao.ResourceIds
import com.caltavex.guobao.ShopStub
import com.caltavex.guobao.wxapi.WXEntryActivity
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.soltalia.loginmodule.R
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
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
import java.time.Duration

/** Sign-in from the me tab: phone code, one-tap and WeChat. */
@RunWith(RobolectricTestRunner::class)
class LoginPhoneActivityTest {

    /**
     * Set by openLogin; weChatAnswers and the profile check use it, so openLogin must run first in
     * every test that needs it.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() = ShopStub.reset()

    /**
     * Without this, a one-tap answer set by one test would still be in the stub's static fields
     * when the next test opens the login screen.
     */
    @After
    fun tearDown() = JVerificationInterface.setLoginAuthAnswer(null, null, null)

    /** Taps the me tab signed out: the login screen opens through its route. */
    private fun openLogin(): LoginPhoneActivity {
        main = ShopStub.startMain()
        // Selecting index 2 while signed out makes MainActivity start the login screen, and the
        // test builds that screen from the recorded intent.
        main.findViewById<AHBottomNavigation>(ResIds.ViewIds.bottomNavigation).currentItem = 2
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(LoginPhoneActivity::class.java, intent).setup().get()
    }

    private fun assertSignedInAs(login: LoginPhoneActivity, token: String) {
        // Sign-in is asynchronous, so the test waits for the screen to finish before it reads the
        // result it handed back.
        ShopStub.waitUntil { login.isFinishing }
        assertEquals(2, shadowOf(login).resultCode)
        assertEquals(2, shadowOf(login).resultIntent.getIntExtra("index", 0))
        assertEquals(token, UserInfoCache.getToken(login))
    }

    @Test
    fun aPhoneCodeSignsInAndTheMeTabShowsTheProfile() {
        val login = openLogin()
        login.findViewById<EditText>(R.id.et_account).setText("13800000001")
        val codeButton = login.findViewById<TextView>(R.id.tv_code)
        codeButton.performClick()
        // The code request goes to the server asynchronously. The test waits until a code is
        // stored for the number and the button is selected before it advances the clock.
        ShopStub.waitUntil { ShopStub.server.authCodes.containsKey("13800000001") && codeButton.isSelected }
        // Advancing the main looper by one second moves the countdown one step, so the button
        // reads "59s".
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("59s", codeButton.text.toString())

        login.findViewById<View>(R.id.ck_agreement).performClick()
        login.findViewById<EditText>(R.id.et_code).setText("x")
        login.findViewById<View>(R.id.loginbtn).performClick()
        // The wrong code "x" gets the server's error toast, and the screen stays open for another
        // try.
        ShopStub.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误或已失效" }
        assertFalse(login.isFinishing)

        // The right code is the one the server recorded for this number when the code was
        // requested.
        login.findViewById<EditText>(R.id.et_code).setText(ShopStub.server.authCodes["13800000001"])
        login.findViewById<View>(R.id.loginbtn).performClick()
        assertSignedInAs(login, "token-alice")
        // Hands the login result to MainActivity as the framework would; the me tab then loads the
        // profile, whose nickname text the test waits for verbatim.
        shadowOf(main).receiveResult(login.intent, 2, shadowOf(login).resultIntent)
        val nickname = main.findViewById<TextView>(ResourceIds.ViewIds.nicknameText)
        ShopStub.waitUntil { nickname.text.toString() == "VIP Alice\t|" }
    }

    @Test
    fun oneTapLoginExchangesTheCarrierToken() {
        // Code 6000 with a carrier token makes loginAuth answer at once while the screen is set
        // up, so sign-in completes with no tap, and jv-token-alice ends as token-alice.
        JVerificationInterface.setLoginAuthAnswer(6000, "jv-token-alice", "CM")
        assertSignedInAs(openLogin(), "token-alice")
    }

    @Test
    fun oneTapLoginWithoutACarrierLoginKeepsTheCodeForm() {
        val login = openLogin()
        // No loginAuth answer is set, so the stub offers no carrier login; the tap only shows the
        // network toast, and the code form stays.
        login.findViewById<View>(R.id.ll_one).performClick()
        assertEquals("请保持移动网络连接", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun closingTheOneTapPageClosesTheLoginOnAnyCarrierAndAFailureKeepsTheCodeForm() {
        // Answer 6002 closes the login screen as soon as it opens. Answer 6001, with operator CT
        // instead of CM, keeps the code form and shows the network toast.
        JVerificationInterface.setLoginAuthAnswer(6002, "cancel", "CM")
        assertTrue(openLogin().isFinishing)
        JVerificationInterface.setLoginAuthAnswer(6001, "fetch loginToken failed", "CT")
        assertFalse(openLogin().isFinishing)
        assertEquals("请保持移动网络连接", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWechatResponseSignsInAndClosesTheLoginScreen() {
        val login = openLogin()
        login.findViewById<View>(R.id.wx_login_layout).performClick()
        // Building WXEntryActivity with the response intent delivers the WeChat code; the waiting
        // login screen then finishes with bob's token.
        Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswers("wx-code-bob")).setup()
        assertSignedInAs(login, "token-bob")
    }

    /** WeChat answers the SendAuth request by starting WXEntryActivity with its response. */
    private fun weChatAnswers(code: String): Intent {
        // errCode 0 marks the authorisation as granted; code is what the server later exchanges
        // for a user.
        val resp = SendAuth.Resp().apply { this.code = code; state = "diandi_wx_login"; errCode = 0 }
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // Sends the bundle to the app's own package, so main's shadow records the WXEntryActivity
        // start that carries the response.
        MMessageActV2.send(main, MMessageActV2.Args().apply { targetPkgName = main.packageName; this.bundle = bundle })
        return Intent(shadowOf(main).nextStartedActivity) // a copy: every response goes out through the same PendingIntent
    }

    @Test
    fun aFailedWechatUserInfoClosesTheEntryScreenAndAStaleCodeKeepsItForTheNextResponse() {
        val login = openLogin()
        login.findViewById<View>(R.id.wx_login_layout).performClick()
        val userInfoUrl = ApiUrls.wxUserInfoUrl
        // The old URL is saved and put back in finally, because ApiUrls.wxUserInfoUrl is shared by
        // every later test.
        ApiUrls.wxUserInfoUrl = ShopStub.server.apiBaseUrl() + "offline" // the user info request fails
        try {
            val failed = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswers("wx-code-bob")).setup().get()
            ShopStub.waitUntil { failed.isFinishing }
        } finally {
            ApiUrls.wxUserInfoUrl = userInfoUrl
        }
        // The failed response closed only the entry screen; the login screen is still waiting for
        // a WeChat answer.
        assertFalse(login.isFinishing)

        // The server rejects wx-code-used with the "微信授权无效" toast, and the entry screen stays
        // open.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChatAnswers("wx-code-used")).setup()
        ShopStub.waitUntil { ShadowToast.getTextOfLatestToast() == "微信授权无效" }
        // The next response reaches the same entry screen through newIntent rather than a fresh
        // launch, and it signs bob in.
        entry.newIntent(weChatAnswers("wx-code-bob"))
        assertSignedInAs(login, "token-bob")
    }
}
