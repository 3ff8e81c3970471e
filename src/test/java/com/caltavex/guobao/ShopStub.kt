package com.caltavex.guobao

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/** The shop-server stand-in for tests: one per Robolectric sandbox, started before ApiUrls loads. */
object ShopStub {
    val server: ShopServer by lazy {
        ShopServer.start(0).also { System.setProperty("shop.apiBaseUrl", it.apiBaseUrl()) }
    }

    fun reset() {
        server.reset()
        // ARouter keeps the Application of its first init in the sandbox: give it this test's, where
        // the starts of navigation() without a context are recorded.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    /** Signs in as the seed user with this token, as a login would leave it. */
    fun signIn(context: Context, token: String) {
        val seed = server.user(token)
        UserInfoCache.saveUserInfo(context, UserInfo().apply {
            this.token = token
            userId = seed.getIntValue("userId")
        })
    }

    /** Opens the main screen as the app does: its route, through ARouter's registered tables. */
    fun startMain(index: Int = 0): MainActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/guobao/main/activity").withInt("index", index).navigation(host)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Runs the main looper until [done] holds (answers come back on it from OkHttp's threads). */
    fun waitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > until) fail("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
