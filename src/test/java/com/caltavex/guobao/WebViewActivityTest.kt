/*
 * Robolectric tests of WebViewActivity and its JS bridge, plus one share from
 * MeasurementImgDetailActivity. Pages are opened through the webview route with url and title
 * extras. page() plays the page's script by handing a bridge message to the interface registered
 * on the WebView. It then reads the app's answer from the last script the WebView was asked to
 * evaluate. The saving and WeChat tests set up system state first, and WeChat's API is replaced by
 * a delegate that records requests.
 */
package com.caltavex.guobao

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.caltavex.guobao.order.OrderDetailActivity
import com.caltavex.guobao.ui.measurement.MeasurementImgDetailActivity
import com.evsazo.lwblibrary.widget.webview.CustomWebView
import com.evsazo.lwblibrary.wxapi.WxConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_measurement_img_detail.iv_share
import kotlinx.android.synthetic.main.activity_measurement_img_detail.tv_title
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.net.URL

/** The web page and its JS bridge: the page's script is played by sending bridge messages as it would. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /**
     * The application of the current test's sandbox, read afresh on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = ShopStub.reset()

    /**
     * The route is navigated from a plain host activity, and WebViewActivity is built from the
     * intent the host recorded. A null title is passed through as the extra.
     */
    private fun open(url: String, title: String? = null): WebViewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/g_common/webview/activity").withString("url", url).withString("title", title).navigation(host)
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private val WebViewActivity.web get() = findViewById<CustomWebView>(R.id.webview)

    /** The page calls a handler, as its script does through the bridge; the app's answer goes back by script. */
    private fun WebViewActivity.page(handler: String, data: Any? = null): String? {
        // The bridge object is the one the activity registered on the WebView under WVJBInterface.
        // Its class is not known here, so send is found and called by reflection.
        val bridge = shadowOf(web).getJavascriptInterface("WVJBInterface")
        // The message has the fields a page's bridge script sends: the handler's name, its data,
        // and a callback id for the answer.
        val message = JSONObject().apply { put("handlerName", handler); put("data", data); put("callbackId", "js_1") }
        bridge.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(bridge, message.toJSONString())
        // The main looper is idled so work the handler posted there runs before the answer is
        // read. The result is null if no script was evaluated.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(web).lastEvaluatedJavascript
    }

    @Test
    fun aHomeModuleTapOpensItsPage() {
        val main = ShopStub.startMain()
        ShopStub.waitUntil { main.findViewById<ViewPager>(R.id.view_pager).adapter?.count == 3 }
        // The rl_renew module on the home page opens a web page whose url ends in
        // old2New/gundong.html, with its title bar hidden.
        main.findViewById<RelativeLayout>(R.id.rl_renew).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(shadowOf(page.web).lastLoadedUrl.endsWith("old2New/gundong.html"))
        assertEquals(View.GONE, page.findViewById<View>(R.id.title_bar).visibility)
    }

    @Test
    fun getUserTokenAnswersBlankSignedOutAndTheUserSignedIn() {
        val page = open("https://web.shop.example/pages/a.html", "活动")
        // Signed out, the answer's responseData is empty. After signIn, the same handler answers
        // with the token.
        assertTrue(page.page("getUserToken")!!.contains("\"responseData\":\"\""))
        ShopStub.signIn(page, "token-alice")
        assertTrue(page.page("getUserToken")!!.contains("token-alice"))
    }

    @Test
    fun openPageWithAnOrderLinkOpensTheOrderDetailWithItsExtras() {
        val page = open("https://web.shop.example/pages/a.html", "活动")
        // openPage with a route path starts that route's activity, with the other data fields
        // passed as string extras.
        page.page("openPage", JSONObject().apply { put("url", "/guobao/orderDetail/Activity"); put("orderId", "501"); put("id", "5011") })
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("501", detail.getStringExtra("orderId"))
        assertEquals("5011", detail.getStringExtra("id"))
    }

    @Test
    fun setTopNavigationHidesAndShowsTheBar() {
        val page = open("https://web.shop.example/pages/a.html", "活动")
        val bar = page.findViewById<View>(R.id.title_bar)
        assertEquals("活动", page.findViewById<TextView>(R.id.title_text).text.toString())
        // A status of 1 hides the bar. A status of 0 shows it again and takes the title from the
        // message.
        page.page("setTopNavigation", JSONObject().apply { put("status", "1"); put("color", "#E53935") })
        assertEquals(View.GONE, bar.visibility)
        page.page("setTopNavigation", JSONObject().apply { put("status", "0"); put("color", "#E53935"); put("title", "订单") })
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("订单", page.findViewById<TextView>(R.id.title_text).text.toString())
    }

    @Test
    fun openPhotoUploadsTheAlbumPickAndGivesThePageItsUrl() {
        val page = open("https://web.shop.example/pages/a.html", "活动")
        page.page("openPhoto", JSONObject().apply { put("type", 1) })
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The photo's bytes are fetched from the server's image path and written to the cache, so
        // the returned Uri points at a real file.
        val photo = File(app.cacheDir, "photo.png").apply { writeBytes(URL(ShopStub.server.apiBaseUrl().replace("/api/", "/img/E53935.png")).readBytes()) }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The upload runs off the main thread, and it is done once the last evaluated script
        // mentions getFileInfo. That script must carry the url of the server's first upload.
        ShopStub.waitUntil { shadowOf(page.web).lastEvaluatedJavascript?.contains("getFileInfo") == true }
        val url = ShopStub.server.apiBaseUrl().replace("/api/", "/files/uploads/1/photo.png")
        assertTrue(shadowOf(page.web).lastEvaluatedJavascript.contains("\"data\":\"$url\""))
        assertEquals(1, ShopStub.server.uploads.size)
    }

    @Test
    fun aPageAsksTheUserForTheLocationAndItsFileRequestIsAnswered() {
        val page = open("https://web.shop.example/pages/a.html", "活动")
        val chrome = shadowOf(page.web).webChromeClient
        val allowed = mutableListOf<Boolean>()
        // The prompt callback records each answer, and no answer is given until the dialog is
        // confirmed.
        chrome.onGeolocationPermissionsShowPrompt("https://web.shop.example") { _, allow, _ -> allowed.add(allow) }
        assertTrue(allowed.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), allowed)
        // files starts as an empty array rather than null, so the null seen afterwards shows the
        // callback was called with null.
        var files: Array<Uri>? = arrayOf()
        assertTrue(chrome.onShowFileChooser(page.web, { files = it }, null))
        assertNull(files)
    }

    @Test
    fun saveFileSavesTheServedFile() {
        // Grants camera and storage reading before the page asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // As on a device: WorkManager runs work only in the default process, and when the network is validated.
        app.applicationInfo.processName = app.packageName
        val net = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val page = open("https://web.shop.example/pages/a.html", "活动")
        page.page("saveFile", JSONObject().apply { put("filePath", ShopStub.server.apiBaseUrl().replace("/api/", "/img/E53935.png")) })
        // The file lands in the app's external pictures folder, named after the last segment of
        // the served path.
        val saved = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "E53935.png")
        // A non-empty file means the download work has run.
        ShopStub.waitUntil { saved.length() > 0 }
    }

    @Test
    fun miniProgramSharesPassWeChatsCheckWithTheirThumbnails() {
        val sent = mutableListOf<SendMessageToWX.Req>()
        val api = WXAPIFactory.createWXAPI(app, WxConfig.APP_ID)
        WxConfig.api = object : IWXAPI by api { // WeChat itself is not on this machine
            // Records each request instead of sending it. The Boolean returned by add becomes the
            // call's result.
            override fun sendReq(req: BaseReq) = sent.add(req as SendMessageToWX.Req)
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A measurement post with id 501 is opened through its route. A filled title marks the
        // post as loaded.
        ARouter.getInstance().build("/guobao/measurement/img/Activity").withString("id", "501").navigation(host)
        val post = Robolectric.buildActivity(MeasurementImgDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShopStub.waitUntil { post.tv_title.text.isNotEmpty() }
        post.iv_share.performClick()
        ShopStub.waitUntil { sent.size == 1 }
        // The expected thumbnail is the server's image fetched with the resize query, so the bytes
        // compared are the ones that query returns.
        val image = ShopStub.server.apiBaseUrl().replace("/api/", "/img/FFCA28.png?x-oss-process=image/resize,h_200,m_lfit")
        assertArrayEquals(URL(image).readBytes(), sent[0].message.thumbData)

        // The second share comes from the bridge's wxShare handler, on a page opened without a
        // title.
        open("https://web.shop.example/pages/a.html").page("wxShare", JSONObject().apply { put("url", "/pages/index/index"); put("type", 2); put("ptogramType", 0) })
        ShopStub.waitUntil { sent.size == 2 }
        // This share carries the raw bytes of the default user icon as its thumbnail.
        assertArrayEquals(app.resources.openRawResource(R.mipmap.icon_default_user).readBytes(), sent[1].message.thumbData)
        // checkArgs is the SDK's own check of a request, so both shares must pass it.
        assertTrue(sent.all { it.checkArgs() })
    }
}
