package com.caltavex.guobao

import android.content.Context
import android.os.Looper
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/** The shop-server stand-in for tests: one per Robolectric sandbox, started before ApiUrls loads. */
object ShopStub {
    val server: ShopServer by lazy {
        ShopServer.start(0).also { System.setProperty("shop.apiBaseUrl", it.apiBaseUrl()) }
    }

    fun reset() = server.reset()

    /** Signs in as the seed user with this token, as a login would leave it. */
    fun signIn(context: Context, token: String) {
        val seed = server.user(token)
        UserInfoCache.saveUserInfo(context, UserInfo().apply {
            this.token = token
            userId = seed.getIntValue("userId")
        })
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
