/*
 * Hosts the app's bottom-tab shell: it builds three pages (home goods list, messages, me) inside a
 * view pager and keeps the bottom navigation, the page and the status-bar style in step. On setup
 * it routes any push payload, asks the server for a newer version, requests server time and
 * registers the WeChat API. When the user accepts an update, it downloads the APK into internal
 * storage while showing progress, then hands it to the system installer. Later intents and
 * activity results can switch the tab, open a URL or send an exit broadcast, and EventBus events
 * are received only between onStart and onStop.
 */
package com.caltavex.guobao

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager
import com.evsazo.lwblibrary.app.AppConstants
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.base.adapter.LTPagerAdapter
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.dialog.ProgressDialog
import com.evsazo.lwblibrary.bean.TextBean
import com.evsazo.lwblibrary.network.EmptyCallback
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.MoneyUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.wxapi.WxConfig
import com.lzy.okgo.model.Progress
import com.caltavex.guobao.ResIds.ViewIds
import com.caltavex.guobao.dialog.UpdateDialog
import com.caltavex.guobao.navigation.Router
import com.caltavex.guobao.ui.TabSelector
import com.caltavex.guobao.ui.home.MessageFragment
import com.caltavex.guobao.ui.home.NewHomeGoodsListFragment
import com.caltavex.guobao.ui.me.MeFragment
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), TabSelector {
    companion object {
        /**
         * Holds the most recently initialised MainActivity; assigned in initLayout.
         */
        private var instance: MainActivity? = null
    }

    /**
     * Entries are indexed by tab position: selectTab compares against them, and initData uses
     * entries 0, 1 and 3 as the item titles.
     */
    private val titles = arrayOf("", "", "", "")
    /**
     * Built by setupFragments in page order home, message, me; setNavigations casts index 2 to
     * MeFragment, so that order must be kept.
     */
    private var fragments: MutableList<Fragment>? = null
    /**
     * Stays null until the first tab selection, then tracks the adapter's current page after each
     * switch.
     */
    private var currentFragment: Fragment? = null

    private var pagerAdapter: LTPagerAdapter? = null //adapter

    @JvmField
    @Autowired(name = "from")
    var fromSource = -1

    /**
     * A value of -1 means no tab was requested, and the home tab styling is applied instead.
     */
    @JvmField
    @Autowired(name = "index")
    var pendingIndex = 0

    private var updateDialog: UpdateDialog? = null
    /**
     * Filled from the version check response and read only when the user confirms the update
     * dialog.
     */
    private var downloadUrl: String? = ""

    /**
     * Applies the status-bar style for a tab and marks only that tab's icon and text as selected.
     * Positions 0 and 2 use a transparent bar with dark text, and position 1 uses a white bar. The
     * extra tab pair is always deselected, and any position outside 0..2 changes nothing.
     */
    private fun setNavigations(position: Int, vpFlag: Boolean) {
        LogUtil.getInstance().d("==setNavigations:$position")
        when (position) {
            0 -> {
                StatusBarUtils.setTransparent(this)
                StatusBarUtils.setTextDark(this, true)
                findViewById<AppCompatImageView>(ViewIds.homeIcon).isSelected = true
                findViewById<TextView>(ViewIds.homeText).isSelected = true
                findViewById<AppCompatImageView>(ViewIds.messageIcon).isSelected = false
                findViewById<TextView>(ViewIds.messageText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.extraTabIcon).isSelected = false
                findViewById<TextView>(ViewIds.extraTabText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.meIcon).isSelected = false
                findViewById<TextView>(ViewIds.meText).isSelected = false
            }
            1 -> {
                setStatusBarColor(Color.WHITE)
                findViewById<AppCompatImageView>(ViewIds.homeIcon).isSelected = false
                findViewById<TextView>(ViewIds.homeText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.messageIcon).isSelected = true
                findViewById<TextView>(ViewIds.messageText).isSelected = true
                findViewById<AppCompatImageView>(ViewIds.extraTabIcon).isSelected = false
                findViewById<TextView>(ViewIds.extraTabText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.meIcon).isSelected = false
                findViewById<TextView>(ViewIds.meText).isSelected = false
                Analytics.trackPage(this, Analytics.pageId, "", "")
            }
            2 -> {
                StatusBarUtils.setTransparent(this)
                (fragments!![2] as MeFragment).initLoadingDialog()
                ScreenUtil.dp2px(this, 80f)
                StatusBarUtils.setTextDark(this, true)
                findViewById<AppCompatImageView>(ViewIds.homeIcon).isSelected = false
                findViewById<TextView>(ViewIds.homeText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.messageIcon).isSelected = false
                findViewById<TextView>(ViewIds.messageText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.extraTabIcon).isSelected = false
                findViewById<TextView>(ViewIds.extraTabText).isSelected = false
                findViewById<AppCompatImageView>(ViewIds.meIcon).isSelected = true
                findViewById<TextView>(ViewIds.meText).isSelected = true
                Analytics.trackPage(this, Analytics.pageId, "", "")
            }
        }
    }

    /**
     * 处理外部链接跳转
     */
    private fun handlePushIntent(intent: Intent) {
        if (intent.extras != null) {
            val extras = intent.extras
            val value = extras!!.getString("push_extra", "")
            if (null != value && "" != value) {
                val wrapJSON: JSONObject = JSON.parseObject(value)
                val urlStr = wrapJSON.getString("url")
                val jsonStr = wrapJSON.getString("data")
                if (urlStr != null && "" != urlStr) {
                    if (urlStr.contains("http://") || urlStr.contains("https://")) {
                        ARouter.getInstance().build("/g_common/webview/activity").withString("url", urlStr).navigation()
                    } else if (urlStr.contains("") || urlStr.contains("/memberCenter")) {
                        if (jsonStr == null || jsonStr != "" || !jsonStr.startsWith("{")) {
                            ARouter.getInstance().build(urlStr).navigation()
                        }
                    }
                }
            }
        }
    }

    //安装新版本软件
    private fun installApk(file: File) {
        // Any failure building or starting the install intent, such as an unmatched FileProvider
        // authority, is caught and only printed.
        try {
            val install = Intent()
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)// 设置flag
            install.action = Intent.ACTION_VIEW
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.evsazo.bcfa.provider", file)
                // 给目标应用一个临时授权
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.parse("file://$file")
            }
            // 设置Uri和dataType
            install.setDataAndType(
                uri,
                "application/vnd.android.package-archive"
            )

            startActivity(install)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads to filesDir/app.apk, the same File later passed to installApk, so the name given
     * to downloadFile and the local file must agree.
     */
    private fun downloadApk(downUrl: String) {
        val apkPath = filesDir.path
        val file = File(apkPath, "app.apk")
        // Ensures the files directory exists before the download writes into it.
        if (!file.exists()) file.parentFile?.mkdirs()
        LogUtil.getInstance().d("==down url:$downUrl")

        // The dialog is shown at 0% and dismissed on either success or failure, so it never
        // outlives the request.
        val progressDialog = ProgressDialog(this)
        progressDialog.show()
        progressDialog.updateProgress(0)
        HttpClient.getInstance(this).downloadFile(downUrl, apkPath, "app.apk", object : EmptyCallback() {
            override fun onStart() {

            }

            override fun onSuccess(dataObj: JSONObject) {
                progressDialog.dismiss()
                installApk(file)
            }

            override fun onDownloadProgress(progress: Progress) {
                super.onDownloadProgress(progress)
                // The fraction is rounded to two decimals by the "#.##" format and then scaled to
                // a whole percentage. For example, 512 of 1024 bytes gives 0.5 and then 50, while
                // 1 of 3 gives 0.33 and then 33.
                val p = (MoneyUtil.floatTomoney((progress.currentSize.toFloat() / progress.totalSize.toFloat()), "#.##").toFloat() * 100).toInt()
                progressDialog.updateProgress(p)
            }

            // On failure the server or client error text is shown to the user as a toast and also
            // logged.
            override fun onFailure(error: String) {
                progressDialog.dismiss()
                TCToastUtils.showToast(this@MainActivity, error)
                LogUtil.getInstance().d("==down error:$error")
            }
        })
    }

    private fun requestServerTime() {
        val url = ApiUrls.systemTimeUrl
        // The response is handled entirely by SystemTimeCallback.
        HttpClient.getInstance(this).get(url, SystemTimeCallback())
    }

    /**
     * 注册微信啊
     */
    private fun registerWxApi() {
        // The third argument asks the WeChat SDK to check the app signature, and the shared
        // WxConfig.api is replaced on every call.
        WxConfig.api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true)
        // WeChat, another app, sends the refresh broadcast, so the receiver stays exported.
        val filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        // Context.RECEIVER_EXPORTED only exists from API 33, so older devices use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(WxAppRefreshReceiver(), filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(WxAppRefreshReceiver(), filter)
        }
    }


    /**
     * The adapter receives the same list instance that setNavigations indexes into.
     */
    private fun setupFragments() {
        fragments = ArrayList()
        val homeFragment: Fragment = NewHomeGoodsListFragment()
        val messageFragment: Fragment = MessageFragment()
        val meFragment: Fragment = MeFragment()

        fragments?.add(homeFragment)
        fragments?.add(messageFragment)
        fragments?.add(meFragment)

        pagerAdapter = LTPagerAdapter(supportFragmentManager, fragments)
        // Setting the limit to the page count keeps all three pages retained instead of recreating
        // them when the user swipes or switches tabs.
        findViewById<AHBottomNavigationViewPager>(ViewIds.viewPager).offscreenPageLimit = fragments!!.size
        findViewById<AHBottomNavigationViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        findViewById<AHBottomNavigationViewPager>(ViewIds.viewPager).setCurrentItem(0)
    }


    /**
     * 检查更新版本
     */
    private fun checkUpdate() {
        // Sends type "1101" and version 10 to the version endpoint, and a failed request is
        // ignored silently.
        val httpParams = HttpParams()
        httpParams.put("type", "1101")
        httpParams.put("version", 10)
        HttpClient.getInstance(this).getWithParams(
            ApiUrls.versionUrl,
            httpParams,
            object : ResultCallback {
                override fun onStart() {

                }

                override fun onSuccess(dataObj: JSONObject) {
                    this@MainActivity.downloadUrl = dataObj.getString("downloadUrl")
                    dataObj.getString("versionInfo")
                    val forceUpdate = dataObj.getInteger("forceUpdate")
                    // Both 0 and 1 show the same dismissible dialog. Any other value, or a missing
                    // field, shows nothing.
                    if (forceUpdate == 0 || 1 == forceUpdate) {
                        updateDialog = UpdateDialog(this@MainActivity, object : UpdateDialog.UpdateListener {
                            override fun onConfirm() {
                                // Uses the field set by the latest successful response, so that
                                // response must have contained a downloadUrl.
                                downloadApk(downloadUrl!!)
                                updateDialog!!.dismiss()
                            }

                            override fun onCancel() {
                                updateDialog!!.dismiss()
                            }
                        })
                        updateDialog!!.show()
                    }
                }

                override fun onFailure(error: String) {

                }
            })
    }

    /**
     * Switches tabs only when the position exists in titles and the caller's title equals the
     * stored entry at that position.
     */
    override fun selectTab(position: Int, title: String?) {
        if (titles.size > position && titles[position] == title) {
            findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = position
        }
    }

    override fun initListeners() {

    }

    /**
     * setupFragments creates pagerAdapter, which the tab listener dereferences with !!, so it must
     * run before any tab can be selected.
     */
    override fun initLayout() {
        instance = this
        handlePushIntent(intent)
        checkUpdate()
        requestServerTime()
        registerWxApi()
        setupFragments()
    }

    override fun initData() {
        // Only three items are added, so navigation positions 0, 1 and 2 map to home, message and
        // me, matching the page order.
        val item1 = AHBottomNavigationItem(titles[0], this.resources.getDrawable(R.drawable.sele_home))
        val item2 = AHBottomNavigationItem(titles[1], this.resources.getDrawable(R.drawable.sele_foun))
        val item4 = AHBottomNavigationItem(titles[3], this.resources.getDrawable(R.drawable.sele_me))

        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).addItem(item1)
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).addItem(item2)
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).addItem(item4)
        // Disable the translation inside the CoordinatorLayout
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).isBehaviorTranslationEnabled = false
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).accentColor = 0
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).inactiveColor = 0
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).isTranslucentNavigationEnabled= true
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).setNotificationTextColor(0)
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).setNotificationBackgroundColor(0)

        // Selecting the me tab (position 2) without a stored token starts login instead. The
        // listener then returns false and skips the page change.
        findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).setOnTabSelectedListener { position, wasSelected ->
            if (position == 2 && UserInfoCache.getToken(this).equals("")) {
                Router.startLogin(this)
                return@setOnTabSelectedListener false
            }
            setNavigations(position, wasSelected)
            // On the first selection the adapter's current page is captured before switching. If
            // it is still null, the listener returns early, and otherwise currentFragment is
            // refreshed to the new page after setCurrentItem.
            if (null == currentFragment) currentFragment =
                pagerAdapter!!.currentFragment()
            findViewById<AHBottomNavigationViewPager>(ViewIds.viewPager).setCurrentItem(position, false)
            if (null == currentFragment) return@setOnTabSelectedListener true
            currentFragment = pagerAdapter!!.currentFragment()
            true
        }
        // When launched with from == 1, it selects the requested tab and broadcasts
        // AppConstants.ACTION_EXIT, after first unregistering finishReceiver.
        if (fromSource == 1 ) {
            if (finishReceiver != null) {
                unregisterReceiver(finishReceiver)
            }
            findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = pendingIndex
            val broadcast = Intent()
            broadcast.action = AppConstants.ACTION_EXIT
            sendBroadcast(broadcast)
            if (pendingIndex == -1) setNavigations(0, true)
        } else {
            // pendingIndex defaults to 0, so this branch runs unless the caller passed -1
            // explicitly, and only -1 reaches the plain home styling below.
            if (pendingIndex != -1) {
                if (finishReceiver != null) {
                    unregisterReceiver(finishReceiver)
                }
                findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = pendingIndex
                val broadcast = Intent()
                broadcast.action = AppConstants.ACTION_EXIT
                sendBroadcast(broadcast)
                if (pendingIndex == -1) setNavigations(0, true)
            } else
                setNavigations(0, true) //切换底部tab
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val url = data?.getStringExtra("codedContent")
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                Router.openUrl(this, url, " ")
            } else if (url != null) {
                TCToastUtils.showToast(this, url)
            }
            // Result codes 2 and 4 carry an "index" extra, defaulting to 0, that selects the
            // bottom tab.
            if (resultCode == 2 || resultCode == 4) {
                val currentIndex = data.getIntExtra("index", 0)
                findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = currentIndex
            }
        }
        // The result is forwarded to the visible page even when data is null, and any exception
        // from that page is only printed.
        try {
            pagerAdapter?.currentFragment()?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread, and it only logs the event text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextBean) {//接收广播
        LogUtil.getInstance().d("==event:${event.text}")
    }

    /**
     * Requires a non-null intent because of the !! below. The "from" and "index" extras of the new
     * intent decide whether the tab is switched.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ARouter.getInstance().inject(this)
        LogUtil.getInstance().d("==onNewIntent:$fromSource ${intent?.getIntExtra("from",0)}")
        handlePushIntent(intent!!); // 处理外部跳转
        // Overwrites the injected value with the new intent's "from" extra, defaulting to 0, so
        // only an explicit 1 triggers the tab switch.
        fromSource = intent.getIntExtra("from",0)
        if (fromSource == 1) {
            findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = pendingIndex
            val broadcast = Intent()
            broadcast.action = AppConstants.ACTION_EXIT
            sendBroadcast(broadcast)
            if (pendingIndex == -1) {
                setNavigations(0, true)
            }
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a repeat unregister here is caught rather than crashing.
            try {
                if (finishReceiver != null) {
                    unregisterReceiver(finishReceiver)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // After the exit broadcast, the new intent's "index" extra (default 0) becomes
            // pendingIndex. A value of -1 falls back to the home tab and its styling.
            pendingIndex = intent.getIntExtra("index",0)
            if (pendingIndex == -1) {
                findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = 0
                setNavigations(0, true)
            } else {
                findViewById<AHBottomNavigation>(ViewIds.bottomNavigation).currentItem = pendingIndex
                setNavigations(pendingIndex, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.getInstance().d("==onStart")
        // Registration is paired with unregister in onStop, so events arrive only while the
        // activity is started and EventBus never sees a double registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
