/*
 * Splash screen that plays an opening animation, waits 3 seconds, and then either shows the
 * privacy dialog or opens the main screen through ARouter with any push payload. A native isVerify
 * check gates all setup in onCreate. A JVerification pre-login runs in parallel with the
 * animation, and its listener stores the result in verifyCode. While verifyCode is still 0,
 * handlePushExtras only sets pendingPush, and the listener later completes the jump. So whichever
 * of the countdown and the pre-login finishes last does the navigation. Agreeing to the dialog
 * starts another pre-login that saves consent and opens the main screen; refusing saves the flags
 * and opens it at once.
 */
package com.caltavex.guobao

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.dialog.PrivacyDialog
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.permiss.PermissionHelper
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.evsazo.lwblibrary.utils.TCLayoutParamsUtil
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.date.DateUtils
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.textview.ShimmerATextView

class WelcomeActivity : AppCompatActivity() {
    /**
     * Started by startCountdown when the open animation ends, and cancelled in onDestroy.
     */
    private var splashTimer: CountDownTimer? = null
    private var welcomeImage: AppCompatImageView? = null
    private var secondImage: AppCompatImageView? = null
    private var welcomeParent: RelativeLayout? = null
    /**
     * Its end listener shows welcomeImage and starts the countdown.
     */
    private var openAnimation: Animation? = null
    /**
     * Built in onCreate, and shown by the countdown only when the stored privacy flag reads 0.
     */
    private var dialog: PrivacyDialog? = null
    /**
     * Both layouts are hidden in onCreate; the countdown shows imageLayout2 when it brings up the
     * dialog.
     */
    private var imageLayout1: RelativeLayout? = null
    private var imageLayout2: RelativeLayout? = null
    private var permissionHelper: PermissionHelper? = null
    private var permissions: MutableList<String>? = null
    /**
     * Stored authorization flag read in onCreate; only the value 1 turns on JCollectionAuth.
     */
    private var authState = 0

    // 预登录已重试次数，最多重试3次
    var retryCount = 0
    // 预登录返回码
    var verifyCode = 0
    // 是否延迟加载推送
    var pendingPush = false


    // 原生校验，返回"1"才继续
    external fun isVerify(context: Any): String

    /**
     * The native library is loaded when the class initializes, so isVerify is linked before
     * onCreate calls it.
     */
    companion object {
        const val MAX_COUNT = 8

        init {
            System.loadLibrary("")
        }
    }

    /**
     * The request-code check and the result-code check are separate, so when both match,
     * handlePushExtras runs twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            handlePushExtras(Intent())
        }
        when (resultCode) {
            1 -> {
                handlePushExtras(Intent())
            }
        }
    }

    /**
     * Finds the push payload in this activity's own launch intent, in this order: a direct
     * push_extra string, then n_extras inside a JMessageExtra JSON bundle, then JPush's
     * EXTRA_EXTRA, then a data URI whose text starts with '{', parsed as JSON. The payload is
     * copied onto launchIntent, but navigation sends pushExtras through ARouter.
     */
    private fun handlePushExtras(launchIntent: Intent) {
        // 获取Extra 信息
        // push 从这里拿extras
        val intentExtras = intent.getStringExtra("push_extra")
        // Stays empty when no source gives a payload, so the main screen then gets an empty
        // push_extra.
        var pushExtras: String? = ""
        if (intentExtras != null) {
            launchIntent.putExtra("push_extra", intentExtras)
            pushExtras = intentExtras
        } else {
            // 推送进来的点击事件或Scheme机制打开
            if (intent != null) {
                val dateExtras = intent.extras
                val schemeUri = intent.data
                // Bundle extras are checked before the scheme URI; a bundle with none of the known
                // keys gives an empty payload.
                if (dateExtras != null) {
                    if (dateExtras.getString("JMessageExtra") != null) {
                        val mDateExtras = JSON.parseObject(
                            dateExtras.getString("JMessageExtra")
                        )
                        launchIntent.putExtra("push_extra", mDateExtras.getString("n_extras"))
                        pushExtras = mDateExtras.getString("n_extras")
                    } else if (dateExtras.getString(JPushInterface.EXTRA_EXTRA) == null) {
                        launchIntent.putExtra("push_extra", "")

                    } else {
                        // 其他的走正常流程
                        pushExtras = dateExtras.getString(JPushInterface.EXTRA_EXTRA)
                        launchIntent.putExtra("push_extra", dateExtras.getString(JPushInterface.EXTRA_EXTRA))
                    }
                } else if (schemeUri != null && schemeUri.toString().startsWith("{")) {
                    // 处理scheme
                    val mDateUri = JSON.parseObject(schemeUri.toString())
                    launchIntent.putExtra("push_extra", mDateUri.getString("n_extras"))
                    pushExtras = mDateUri.getString("n_extras")
                } else {
                    launchIntent.putExtra("push_extra", "")
                }
            } else {
                launchIntent.putExtra("push_extra", "")
            }
        }

        // verifyCode stays 0 until the pre-login listener reports. Until then navigation is put
        // off, and that listener calls back here once pendingPush is set.
        if (verifyCode == 0) {
            pendingPush = true
        } else {
            ARouter.getInstance()
                .build("/guobao/main/activity")
                .withString("push_extra", pushExtras)
                .navigation()
            finish()// 关闭闪屏
            // There is no enter animation; the splash leaves with the zoom-exit animation.
            overridePendingTransition(0, R.anim.activity_zoom_exit)
        }
    }

    /**
     * 预登录接口
     * isPass 为true时保存状态并直接进入首页
     */
    private fun startPreLogin(isPass: Boolean) {
        // Any code other than 7000 starts a new preLogin while retryCount is below 3, so there are
        // at most four attempts. retryCount is never reset, so retries used by the first call
        // leave fewer for the call from onAgree. Example: three failures followed by a fourth
        // result store that fourth code, whatever it is.
        val preLoginListener: PreLoginListener = PreLoginListener { code: Int, _: String? ->
            if (code != 7000 && retryCount < 3) {
                retryCount += 1
                startPreLogin(isPass)
                return@PreLoginListener
            }
            // Only the last attempt's code is kept, and any non-zero code lets handlePushExtras
            // navigate.
            verifyCode = code
            // 这里拿到code进行闪屏的处理
            if (isPass) {
                // 保存状态并进入首页
                MySharedPrences.putInt(this, "", 1)
                MySharedPrences.putInt(
                    this,
                    "",
                    1
                )
                // Saving today's day value means the countdown won't rewrite it on later launches
                // the same day.
                MySharedPrences.putInt(
                    this,
                    "app_storage_per",
                    DateUtils.getCurrentDay()
                )
                ARouter.getInstance()
                    .build("/guobao/main/activity")
                    .withInt("index", 0)
                    .navigation()
                this@WelcomeActivity.finish()// 关闭闪屏
            }
            // Finishes a navigation that handlePushExtras put off because verifyCode was still 0.
            if (pendingPush) {
                handlePushExtras(Intent())
            }
            LogUtil.getInstance().d("$code/count：$retryCount")
        }
        // Each attempt has a 3000 ms timeout.
        JVerificationInterface.preLogin(this, 3000, preLoginListener)
    }


    /**
     * 上报推送token
     */
    private fun reportPushToken() {
        LogUtil.getInstance().d("push token:" + JPushInterface.getRegistrationID(this) + "/notifa:" + TCSystemUtil.getNotifiState(this) + "/" + JPushInterface.isPushStopped(this))
        val jsonObject = JSONObject()
        jsonObject.put("pushId", JPushInterface.getRegistrationID(this))
        jsonObject.put("offFlag", if (TCSystemUtil.getNotifiState(this)) 1 else 2)
        // Sends the JPush registration ID, with offFlag 1 when notifications are on and 2 when
        // they are off. All three callbacks are empty, so the result is ignored.
        HttpClient.getInstance(this)
            .postJson(ApiUrls.saveGetuiInfoUrl, jsonObject, object : ResultCallback {
                override fun onStart() {}
                override fun onSuccess(dataObj: JSONObject) {}
                override fun onFailure(error: String) {}
            })
    }

    private fun startCountdown() {
        // Fires onFinish once after 3000 ms; the 100 ms ticks do nothing.
        splashTimer = object : CountDownTimer(3000L, 100L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                val agreePrivacy =
                    MySharedPrences.getInt(this@WelcomeActivity, "", 0)
                val isFinished =
                    MySharedPrences.getInt(this@WelcomeActivity, "", 0)
                // A stored 0 means consent hasn't been recorded: switch to the second layout on
                // white and show the dialog. Navigation then comes from the dialog callbacks, not
                // from here.
                if (agreePrivacy == 0) {
                    imageLayout1!!.visibility = View.GONE
                    imageLayout2!!.visibility = View.VISIBLE
                    welcomeParent!!.setBackgroundColor(Color.WHITE)
                    dialog!!.show()
                } else {
                    // On the first launch of a new day, the stored day is updated before moving
                    // on.
                    if (DateUtils.getCurrentDay() != MySharedPrences.getInt(
                            this@WelcomeActivity,
                            "app_storage_per",
                            0
                        )
                    ) {
                        MySharedPrences.putInt(
                            this@WelcomeActivity,
                            "app_storage_per",
                            DateUtils.getCurrentDay()
                        )
                    }
                    handlePushExtras(Intent())
                }
            }
        }
        splashTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 透明状态栏和导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Window features and flags are set before setContentView, because requestWindowFeature
        // must come before the content is created.
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        // The native check must return exactly "1". Otherwise a toast shows and the activity
        // closes before any SDK, dialog or animation setup.
        if (isVerify(this) != "1") {
            TCToastUtils.showToast(
                this,
                ""
            )
            finish()
            return
        }

        authState = MySharedPrences.getInt(this, "", 0)
        JCollectionAuth.setAuth(this, authState == 1)
        permissionHelper = PermissionHelper(this)

        // 请求隐私弹框
        dialog = PrivacyDialog(this, object : PrivacyDialog.PrivacyDialogListener {
            // Starts JVerification and, when its init callback arrives, runs pre-login with isPass
            // true, which saves the consent flags and opens the main screen at index 0.
            override fun onAgree() {
                JVerificationInterface.init(
                    applicationContext
                ) { code, result ->
                    LogUtil.getInstance().d("==init:$code$result")
                    // 预登陆，重试3次
                    startPreLogin(true)
                }
                // 验证默认为关闭debug
                JVerificationInterface.setDebugMode(false)
            }

            // Refusing saves the flags and today's day, then opens the main screen at once without
            // a pre-login.
            override fun onRefuse() {
                MySharedPrences.putInt(this@WelcomeActivity, "", 1)
                MySharedPrences.putInt(
                    this@WelcomeActivity,
                    "",
                    0
                )
                MySharedPrences.putInt(
                    this@WelcomeActivity,
                    "app_storage_per",
                    DateUtils.getCurrentDay()
                )
                ARouter.getInstance()
                    .build("/guobao/main/activity")
                    .withInt("index", 0)
                    .navigation()
                this@WelcomeActivity.finish()// 关闭闪屏
            }
        })
        // 加载开场动画
        openAnimation =
            AnimationUtils.loadAnimation(this, R.anim.anim_open_app)
        openAnimation?.let {
            // 动画的监听事件
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                // The countdown starts only here, so the dialog or navigation comes no sooner than
                // the animation length plus 3 s.
                override fun onAnimationEnd(animation: Animation) {
                    welcomeImage!!.visibility = View.VISIBLE
                    startCountdown()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

        // The views must be bound before the animation ends, because the listener uses
        // welcomeImage with !!.
        imageLayout1 = findViewById(R.id.image_view1)
        imageLayout2 = findViewById(R.id.image_view2)
        welcomeImage = findViewById(R.id.welcome_img)
        secondImage = findViewById(R.id.img2)
        welcomeParent = findViewById(R.id.welcome_prent)


        // 设置闪光文字颜色
        val shimmerTextView = findViewById<ShimmerATextView>(AppRes.ViewIds.welcomeShimmerText)
        val shimmerSubTextView = findViewById<ShimmerATextView>(AppRes.ViewIds.welcomeShimmerTextSub)


        var layoutParams = TCLayoutParamsUtil.getInstance(this).getRLLayoutParams(ScreenUtil.getScreenWidth(this), 1.0f, 1.77f)
        (layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)






        StatusBarUtils.setTransparent(this)
        // Starting the animation begins the chain: animation, then countdown, then dialog or
        // navigation.
        welcomeParent?.startAnimation(openAnimation)

        imageLayout1?.visibility = View.GONE
        imageLayout2?.visibility = View.GONE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions?.addAll(
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            )
        } else {
            permissions?.addAll(
                listOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            )
        }

        // This first pre-login uses isPass false, so it only sets verifyCode and completes any
        // deferred push navigation.
        startPreLogin(false)
        Analytics.trackStart(this)
        Analytics.trackEnd(this)
        reportPushToken()
    }

    /**
     * 布局文件
     */
    fun getLayoutResId(): Int {
        return R.layout.activity_welcome
    }

    /**
     * Cancelling the timer stops onFinish from touching views or showing the dialog after
     * destruction, and dismissing the dialog avoids leaking its window.
     */
    override fun onDestroy() {
        splashTimer?.cancel()
        dialog?.dismiss()
        super.onDestroy()
    }
}
