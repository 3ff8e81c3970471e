/*
 * Runs the phone login screen, which offers three routes in: one-tap number login through the
 * JVerification SDK, SMS-code login against the app server, and WeChat login. initData starts the
 * one-tap route. That route applies the auth-page configs built here, opens the SDK page and sends
 * its outcome to onLoginAuthResult, which on success exchanges the token in loginWithToken. The
 * form route uses text watchers and the agreement checkbox to restyle the login button, and a
 * 60-step TimerUtil drives the send-code countdown through loadingTime and endTime.
 * authPageVisible is shared between onSwitchAccountClick and onLoginAuthResult so that a cancel
 * after switching keeps the screen open. Success paths finish with result code 2 and an "index"
 * extra of 2; the code and token paths also save the parsed user and store 1 under the new-user
 * preference key.
 */
package com.soltalia.loginmodule.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.android.arouter.launcher.ARouter
import com.evsazo.lwblibrary.app.App
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.bean.user.UserInfo
import com.evsazo.lwblibrary.bean.user.UserInfoCache
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.sms.SmsReceiver
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.SpanClickable
import com.evsazo.lwblibrary.utils.TCSystemUtil
import com.evsazo.lwblibrary.utils.date.TimerUtil
import com.evsazo.lwblibrary.utils.shared.MySharedPrences
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.dialog.LoadingDialogs
import com.evsazo.lwblibrary.widget.textview.ShimmerATextView
import com.evsazo.lwblibrary.wxapi.WXManager
import com.evsazo.lwblibrary.wxapi.WxShareUtil
import com.soltalia.loginmodule.R

/**
 * Implements SmsReceiver.Listener for onSmsMessage and TimerUtil.TaskListener for the countdown
 * callbacks endTime and loadingTime.
 */
class LoginPhoneActivity : BaseActivity(), SmsReceiver.Listener, TimerUtil.TaskListener  {

    /**
     * Registered in initLayout for the SMS_RECEIVED action and unregistered in onDestroy; received
     * messages reach onSmsMessage.
     */
    private val smsReceiver = SmsReceiver()

    private var phoneInput: EditText? = null
 
    private var phoneClearButton: AppCompatImageView? = null

    private var codeInput: EditText? = null 

    private var codeClearButton: AppCompatImageView? = null

    private var getCodeButton: TextView? = null

    private var codeDivider: View? = null 

    private var loginButton: TextView? = null

    private var switchModeButton: TextView? = null

    /**
     * Created in initLayout with a time of 60 and this activity as listener; its time value is
     * read back to label the code button and to tell whether a countdown is running.
     */
    private var countdownTimer: TimerUtil? = null


    /**
     * Starts true. onSwitchAccountClick clears it just before dismissing the auth page, and
     * onLoginAuthResult restores it after each cancel result, so the flag only affects the single
     * cancel that follows a switch.
     */
    private var authPageVisible : Boolean = true

    /**
     * Read from the "guobao_is_new_user_pri" preference in initLayout, defaulting to 0; the
     * success paths write 1 under the same key.
     */
    private var newUserFlag: Int = 0

    /**
     * Builds the agreement line shown under the form, with two tappable, grey-coloured ranges that
     * open the agreement and privacy pages through ARouter.
     */
    private fun buildAgreementSpan(): CharSequence? {
        val agreementListener = View.OnClickListener { view -> openUserAgreement(view) }

        val privacyListener = View.OnClickListener { view -> openPrivacyPolicy(view) }

        val span = SpannableString(resources.getString(R.string.g_user_code_login_err_two))

        // Span ranges are fixed character offsets into the string resource, end-exclusive: the
        // agreement link covers characters 2 to 10 and the privacy link covers 12 to 20. The
        // resource text must be at least 21 characters long, or setSpan throws.
        val agreementStart = 2
        val agreementEnd = 11
        val privacyStart = 12
        val privacyEnd = 21

        span.setSpan(SpanClickable(agreementListener), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(SpanClickable(privacyListener), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Both links use the same colour resource; the two values are kept separate so each range
        // can be recoloured on its own.
        val agreementColor = ContextCompat.getColor(this, R.color.color_999999)
        val privacyColor = ContextCompat.getColor(this, R.color.color_999999)

        span.setSpan(ForegroundColorSpan(agreementColor), agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(privacyColor), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return span
    }

    /**
     * 进入一键登录界面
     */
    private fun startOneKeyLogin(autoSubmit: Boolean) {
        // One-tap login is tried only when the SDK reports it usable and a SIM card is present;
        // otherwise the screen stays on the form.
        if (JVerificationInterface.checkVerifyEnable(this) && TCSystemUtil.hasSimCard(this)) {
            Analytics.track(this, Analytics.ACTION, "一键登录", "")

            // 使用loginAuth进入授权页面
            applyAuthUi(autoSubmit)
            // The loading dialog shown here is dismissed at the start of onLoginAuthResult,
            // whatever result code arrives.
            LoadingDialogs.show(loadingDialog)
            // The auth UI must be configured by applyAuthUi before this call. The SDK's result
            // callback goes to onLoginAuthResult, and page events go to AuthPageListener, which
            // only logs them.
            JVerificationInterface.loginAuth(this,false,
                { code: Int, content: String?, operator: String? -> onLoginAuthResult(this, code, content, operator)}, AuthPageListener()
            )
        } else {
            // autoSubmit is true only when the user taps the one-tap entry, so only then is a
            // failure explained with a toast. The automatic attempt from initData just records a
            // code-login event.
            if (autoSubmit) {
                TCToastUtils.showToast(this, "请保持移动网络连接")
            } else {
                Analytics.track(this, Analytics.ACTION, "验证码登录", "")
            }
        }
    }

    /**
     * activity is always passed as this, so both refer to the same activity.
     */
    private fun onLoginAuthResult(activity: LoginPhoneActivity, code: Int, content: String?, operator: String?) {
        // Handles the SDK's auth result: 6000 logs in with the returned token, 6002 handles a
        // closed page, and any other code shows a network toast while leaving the form open.
        LoadingDialogs.dismiss(loadingDialog)
        LogUtil.getInstance().d("==loginAuth. [" + code + "]" + "content=" + content + " " + operator)
        if (code == 6000) { //success
            val properties = JSONObject()
            properties.put("eventName", "登录")
            Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "ONE_KEY_LOGIN", properties)
            // On success content holds the login token; the non-null assertion throws if the SDK
            // sends none.
            activity.loginWithToken(content!!)
        } else if (code == 6002) { // the user closed the auth page or switched away from it
            val properties = JSONObject()
            properties.put("eventName", "关闭")
            Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "ONE_KEY_LOGIN", properties)

            Analytics.track(this, Analytics.ACTION, "验证码登录", "")
            // Example: the user closes the page directly, so the flag is still true, and the auth
            // page and this activity are both closed with a failure toast. After "switch other
            // way" the flag is false, so this block is skipped and the form stays visible.
            if (authPageVisible) {
                JVerificationInterface.dismissLoginAuthActivity()
                finish()
                TCToastUtils.showToast(this, "登录失败！")
            }
            // Reset so that a later, direct close is treated as a real cancel again.
            authPageVisible = true
        } else {
            TCToastUtils.showToast(this, "请保持移动网络连接")
        }
    }

    /**
     * 设置授权页界面配置
     */
    private fun applyAuthUi(autoSubmit: Boolean) {
        // Passes the portrait config and the dialog config together; the dialog config is always
        // built with isLandScape true, so only its landscape branch is used from here.
        JVerificationInterface.setCustomUIWithConfig(buildPortraitAuthConfig(autoSubmit), buildDialogAuthConfig(true))
    }

    /**
     * Wires the form. Both text watchers only act after each edit, toggling their clear button and
     * recomputing the login button state. Click handlers route to the matching private methods.
     */
    override fun initListeners() {
        phoneInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The clear button is shown only while the phone field has text.
                phoneClearButton!!.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                updateSubmitState()
            }
        })
        // The view lambdas pass this activity explicitly to handlers that take it as a parameter.
        phoneClearButton!!.setOnClickListener(View.OnClickListener { view -> onPhoneClearClick(this, view) })
        codeInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                codeClearButton!!.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.GONE
                updateSubmitState()
            }
        })
        codeClearButton!!.setOnClickListener(View.OnClickListener { view -> onCodeClearClick(this, view) })
        //切换方式
        switchModeButton!!.setOnClickListener {view -> onToggleLoginModeClick(this, view)}
        //登录
        loginButton!!.setOnClickListener(View.OnClickListener { view -> onCodeLoginClick(this, view) })
        //获取验证码
        getCodeButton!!.setOnClickListener(View.OnClickListener { view -> onSendCodeClick(this, view) })
        //一键登录
        findViewById<LinearLayout>(R.id.ll_one)?.setOnClickListener(View.OnClickListener { view -> onOneKeyLoginClick(this, view) })
        //微信登录
        findViewById<LinearLayout>(R.id.wx_login_layout)?.setOnClickListener(View.OnClickListener { view -> onWechatLoginClick(this, view) })
        //协议
        findViewById<AppCompatImageView>(R.id.ck_agreement)?.setOnClickListener(View.OnClickListener { view -> onAgreementCheckClick(this, view) })
    }

    override fun initLayout() {
        // Only read here; the flag is written on successful login elsewhere in this class.
        newUserFlag = MySharedPrences.getInt(this,"guobao_is_new_user_pri",0)
        setSwipeBackEnabled(true)
        // Listens for incoming SMS broadcasts at the highest priority an IntentFilter accepts, so
        // this receiver is ordered ahead of lower-priority ones.
        val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        filter.priority = Int.MAX_VALUE
        registerReceiver(smsReceiver, filter)

        // Timer setup must happen before any send-code success, which starts it, and before the
        // one-tap click, which reads its time.
        countdownTimer = TimerUtil()
        countdownTimer!!.setTime(60)
        countdownTimer!!.setTaskListener(this)

        phoneInput = findViewById(R.id.et_account)
        phoneClearButton = findViewById(R.id.mSetSworndDelete)
        codeInput = findViewById(R.id.et_code)
        codeClearButton = findViewById(R.id.et_sworld_delete)
        getCodeButton = findViewById(R.id.tv_code)
        codeDivider = findViewById(R.id.line_account)
        loginButton = findViewById(R.id.loginbtn)
        switchModeButton = findViewById(R.id.mode_change)

        // The span is set first; LinkMovementMethod is what makes the clickable ranges respond to
        // taps.
        findViewById<TextView>(R.id.login_agreement)?.apply { text = buildAgreementSpan() }
        findViewById<TextView>(R.id.login_agreement)?.apply { movementMethod = LinkMovementMethod.getInstance() }
        showBackButton()

        titleBar.setBackgroundColor(Color.WHITE)

        // From Android 11 (API level 30) onward the phone-number permission is READ_PHONE_NUMBERS;
        // earlier versions use READ_PHONE_STATE. The single slot of phonePermissions holds the
        // choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            phonePermissions[0] = android.Manifest.permission.READ_PHONE_NUMBERS
        }else {
            phonePermissions[0] = android.Manifest.permission.READ_PHONE_STATE
        }

        setStatusBarColor(Color.WHITE)
    }

    override fun initData() {
        startOneKeyLogin(false)
    }

    /**
     * One-element array whose only entry is filled in initLayout according to the API level.
     */
    private val phonePermissions = arrayOfNulls<String>(1)

    /**
     * Records the login tap, then defers all validation and the request to loginWithCode.
     */
    private fun onCodeLoginClick(activity: LoginPhoneActivity, view: View) {
        val properties = JSONObject()
        properties.put("eventName", "登录")
        Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "CODE_LOGIN", properties)
        loginWithCode()
    }

    /**
     * Called from the "switch other way" view on the one-tap page; it closes that page and returns
     * the user to the code form.
     */
    private fun onSwitchAccountClick(activity: LoginPhoneActivity, context: Context, view: View) {
        // Cleared before dismissing so that the cancel result (6002) handled in onLoginAuthResult
        // keeps this activity open.
        authPageVisible = false
        JVerificationInterface.dismissLoginAuthActivity()
        val properties = JSONObject()
        properties.put("eventName", "更换")
        Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "ONE_KEY_LOGIN", properties)
    }

    /**
     * Builds the full-screen one-tap page: a custom navigation bar with a close button, the number
     * and login button positions, a single privacy entry, a loading view and two extra views.
     * Their layout params are assigned after the builder chain, but still before build.
     */
    private fun buildPortraitAuthConfig(autoSubmit: Boolean): JVerifyUIConfig {
        val builder = JVerifyUIConfig.Builder()

        // 虚拟按钮生成器
        val btn = ShimmerATextView(this)
        // A promotional shimmer line placed 215dp from the top; tapping it only logs, through
        // onButtonClick.
        btn.setColor(Color.parseColor("#FF0152"))
        btn.text = "在示例商城购物比你想像中的还要便宜"
        btn.setTextColor(Color.parseColor("#FF0152"))
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f)

        // Spans the full width and is centred; the 40dp bottom margin is in dp converted to
        // pixels.
        val mBtnLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        mBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        mBtnLp.setMargins(0,ScreenUtil.dp2px(this, 215f), 0,ScreenUtil.dp2px(this, 40f))
        btn.gravity = Gravity.CENTER

        // The "switch other way" text, placed 330dp from the top in a 140 by 40 dp box; its click
        // goes to onSwitchAccountClick.
        val normalButton = TextView(this)
        normalButton.text = "切换其他方式登录"
        normalButton.setTextColor(Color.parseColor("#999999"))

        val mButtonLp = RelativeLayout.LayoutParams(ScreenUtil.dp2px(getApplicationContext(), 140f), ScreenUtil.dp2px(getApplicationContext(), 40f))
        normalButton.gravity = Gravity.CENTER
        mButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // Loading配置
        val loadingView = ImageView(this)
        // Centred loading image that the SDK animates with the auth_loading animation while it
        // works.
        loadingView.setImageResource(R.drawable.auth_loading)
        val loadingViewLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        loadingViewLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        loadingView.layoutParams = loadingViewLp
        val animation = AnimationUtils.loadAnimation(this, R.anim.auth_loading)
        //隐私条款1
        val privacyList = ArrayList<PrivacyBean>()
        // The only privacy entry shown on the one-tap page; it points at the same privacy page
        // that openPrivacyPolicy opens.
        val privacyBean1 = PrivacyBean("《示例商城隐私政策与服务》", ApiUrls.appInnerPagesUrl + "aboutUs/privacy.html", "和", "")

        // The inflated bar is added as a navigation control view; its iv_out view dismisses the
        // auth page.
        val barMainLayout = LayoutInflater.from(this).inflate(R.layout.auth_nav_bar,null)

        val barCloseBtn =  barMainLayout.findViewById<TextView>(R.id.iv_out)
        barCloseBtn.setOnClickListener(View.OnClickListener { view -> dismissAuthPage(view)})


        privacyList.add(privacyBean1)

        // Nav colour 0 and an empty nav title leave the custom bar as the visible header. Offsets
        // and sizes are plain numbers handed to the SDK builder.
        builder.setNavColor(0)
            .setNavText("")
            .addNavControlView(barMainLayout) { context, view -> onNavReturnClick(context, view) }
            .setNavReturnBtnOffsetX(ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 80f))
            .setNavReturnImgPath("icon_login_white")
            .setNavReturnBtnHidden(true)
            .setNavReturnBtnHeight(16)
            .setNavReturnBtnWidth(16)
            .setNavReturnBtnOffsetX(20)
            .setNavReturnBtnOffsetY(15)
            .setLogoWidth(100)
            .setLogoHeight(100)
            .setLogoHidden(false)
            .setNumberColor(Color.parseColor("#FF0152"))
            .setNumberSize(26)
            .setNumberTextBold(true)
            .setNumFieldOffsetY(160)
            .setLogBtnText("登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnHeight(45)
            .setLogBtnImgPath("bg_red_10corners")
            .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#1284FF")) //基础文字颜色，协议文字颜色
            .setUncheckedImgPath("icon_unchecked")
            .setCheckedImgPath("icon_checked")
            .setPrivacyNameAndUrlBeanList(privacyList)
            .setPrivacyText("同意", "并使用本机号码登陆")
            .setPrivacyTextCenterGravity(false)
            .setPrivacyNavColor(Color.parseColor("#FF0152")) //协议页面导航栏颜色
            .setPrivacyStatusBarColorWithNav(true)
            .setPrivacyWithBookTitleMark(true) //用《》括起来协议和协议名.
            .setPrivacyOffsetY(15)
            .setPrivacyOffsetX(12)
            .setPrivacyCheckboxSize(16)
            .setPrivacyTextSize(11)
            .setSloganTextColor(0)
            .setLogoOffsetY(40)
            .setLogoImgPath("logo_cm1")
            .setLogBtnOffsetY(264)
            .setNavTransparent(false)
            .setLoadingView(loadingView, animation)
            .enableHintToast(true, Toast.makeText(this, "请先勾选统一相关协议,条款和隐私政策!", Toast.LENGTH_SHORT))
            .addCustomView(btn, false) { context, view -> onButtonClick(context, view) } //添加自定义的虚拟按钮
            .addCustomView(
                normalButton,
                false
            ) { context, view -> onSwitchAccountClick(this, context, view) }
            .addNavControlView(null, ({ context, view -> onNavExtraClick(context, view) }))

        // Layout params are applied after the views are handed to the builder, so the builder
        // holds references to views whose params change before build.
        btn.layoutParams = mBtnLp
        mButtonLp.setMargins(0, ScreenUtil.dp2px(this, 330f), 0, 0)
        normalButton.layoutParams = mButtonLp

        return builder.build()
    }

    /**
     * Clearing the text also fires the phone watcher, which hides the same button and refreshes
     * the login button state.
     */
    private fun onPhoneClearClick(activity: LoginPhoneActivity, view: View) {
        phoneInput!!.setText("")
        phoneClearButton!!.visibility = View.GONE
    }

    private fun onCodeClearClick(activity: LoginPhoneActivity, view: View) {
        codeInput!!.setText("")
        codeClearButton!!.visibility = View.GONE
    }

    /**
     * 自定义dialog布局
     */
    private fun buildDialogAuthConfig(isLandScape: Boolean): JVerifyUIConfig {
        // Builds the dialog-style auth page. Both branches add two 40 by 40 dp decoration images
        // aligned to opposite sides, and add a return control in each branch.
        val dialogBuilder = JVerifyUIConfig.Builder()

        val startLeft = ImageView(this)
        startLeft.setImageResource(R.drawable.auth_dialog_decoration)

        // Width and height both come from dp2px with 40dp, so the decorations stay square on any
        // density.
        val mStartLeft = RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(getApplicationContext(), 40f), ScreenUtil.dp2px(
                        getApplicationContext(), 40f))
        mStartLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)

        val startRight = ImageView(this)
        startRight.setImageResource(R.drawable.auth_dialog_decoration)
        val mStartRight = RelativeLayout.LayoutParams(
                ScreenUtil.dp2px(getApplicationContext(), 40f), ScreenUtil.dp2px(
                getApplicationContext(), 40f))
        mStartRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)

        // dialog横屏时的布局配置
        if (isLandScape) {

            // In landscape the decorations sit 235dp from the top and 200dp in from their aligned
            // side; in portrait the top margin drops to 100dp.
            mStartLeft.setMargins(
                ScreenUtil.dp2px(this, 200f),
                ScreenUtil.dp2px(this, 235f),
                0,
                0
            )
            startLeft.layoutParams = mStartLeft

            mStartRight.setMargins(
                0,
                ScreenUtil.dp2px(this, 235f),
                ScreenUtil.dp2px(this, 200f),
                0
            )
            startRight.layoutParams = mStartRight

            // The landscape branch uses an image return button with a 10px top-left margin, added
            // as a custom view without a click handler.
            val returnBtn = ImageButton(getApplicationContext())
            returnBtn.setImageResource(R.drawable.auth_dialog_return)
            val returnBtnLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            returnBtnLp.setMargins(10, 10, 0, 0)
            returnBtn.layoutParams = returnBtnLp

            // Negative numbers here are ARGB colours written as signed integers. setDialogTheme is
            // given 500 by 350 with zero offsets.
            dialogBuilder.setAuthBGImgPath("main_bg")
                .setNavColor(-0xff7930)
                .setNavText("登录")
                .setNavTextColor(Color.WHITE)
                .setNavReturnImgPath("umcsdk_return_bg") //导航返回图标
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(-0xcccccd)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("umcsdk_login_btn_bg") //登录按钮背景
                .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") //设置开发者隐私条款1名称和URL(名称，URL)
                .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") //设置开发者隐私条款2名称和URL
                .setAppPrivacyColor(-0x99999a, -0xff7a30) //设置隐私条款文字颜色(基础文字颜色, 协议文字颜色)
                .setUncheckedImgPath("icon_unchecked") //取消 CheckBox 按钮图片　
                .setCheckedImgPath("icon_checked") //选中 CheckBox 按钮图片
                .setSloganTextColor(-0x666667)
                .setLogoOffsetY(25)
                .setLogoImgPath("logo_login_icon")
                .setNumFieldOffsetY(120)
                .setSloganOffsetY(155)
                .setLogBtnOffsetY(180)
                .setPrivacyOffsetY(10)
                .setDialogTheme(500, 350, 0, 0, false)
                .enableHintToast(true, null)
                .addCustomView(startLeft, true, { context, view ->  }) //添加自定义的view
                .addCustomView(startRight, false, { context, view ->  }) //添加自定义的view
                .addCustomView(returnBtn, true, null) //添加自定义的view
        } else {

            // The same horizontal margins as in landscape, but 100dp from the top.
            mStartLeft.setMargins(
                ScreenUtil.dp2px(this, 200f),
                ScreenUtil.dp2px(this, 100f),
                0,
                0
            )
            startLeft.layoutParams = mStartLeft

            mStartRight.setMargins(
                0,
                ScreenUtil.dp2px(this, 100f),
                ScreenUtil.dp2px(this, 200f),
                0
            )
            startRight.layoutParams = mStartRight

            // The portrait branch uses a text button aligned right and added to the navigation bar
            // instead of the page body.
            val returnBtn = Button(this)
            returnBtn.text = "导航栏按钮"
            returnBtn.setTextColor(-0xc5bfb4)
            returnBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            val returnBtnLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            returnBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            returnBtn.layoutParams = returnBtnLp


            // Apart from the checkbox images and vertical offsets, this chain matches the
            // landscape one; here the dialog theme and hint toast are not set.
            dialogBuilder.setAuthBGImgPath("main_bg")
                .setNavColor(-0xff7930)
                .setNavText("登录")
                .setNavTextColor(Color.WHITE)
                .setNavReturnImgPath("umcsdk_return_bg") //导航返回图标
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setLogoHidden(false)
                .setNumberColor(-0xcccccd)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("umcsdk_login_btn_bg") //登录按钮背景
                .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") //设置开发者隐私条款1名称和URL(名称，URL)
                .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") //设置开发者隐私条款2名称和URL
                .setAppPrivacyColor(-0x99999a, -0xff7a30) //设置隐私条款文字颜色(基础文字颜色, 协议文字颜色)
                .setUncheckedImgPath("umcsdk_uncheck_image") //取消 CheckBox 按钮图片
                .setCheckedImgPath("umcsdk_check_image") //选中 CheckBox 按钮图片
                .setSloganTextColor(-0x666667)
                .setLogoOffsetY(30)
                .setLogoImgPath("logo_login_icon")
                .setNumFieldOffsetY(150)
                .setSloganOffsetY(185)
                .setLogBtnOffsetY(210)
                .setPrivacyOffsetY(10)
                .addCustomView(startLeft, true, { context, view ->  })
                .addCustomView(startRight, false, { context, view ->  })
                .addNavControlView(returnBtn, { context, view ->  })
            }

        // The branch that ran decides which layout the returned config holds.
        return dialogBuilder.build()
    }

    /**
     * 默认竖屏banner自定义view回调
     */
    private fun onNavReturnClick(context: Context, view: View) {
    }

    /**
     * 默认竖屏banner自定义view回调
     */
    private fun onNavExtraClick(context: Context, view: View) {
    }

    /**
     * 默认竖屏banner自定义view回调
     */
    private fun onButtonClick(context: Context, view: View) {
        // Only logs the tap on the shimmer line on the one-tap page.
        LogUtil.getInstance().d("==mBtn")

    }

    /**
     * Records the tap and starts the WeChat login request; completion arrives later as the
     * broadcast handled by loginFinishReceiver.
     */
    private fun onWechatLoginClick(activity: LoginPhoneActivity, view: View) {
        val properties = JSONObject()
        properties.put("eventName", "微信登录")
        Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "CODE_LOGIN", properties)
        //发起微信登录
        WxShareUtil.login(this, "diandi_wx_login")
    }

    /**
     * 验证码登录
     */
    private fun loginWithCode() {
        // Validation order is phone, then code, then agreement, so only the first problem is
        // reported. The code's length is not checked here.
        val phone = phoneInput!!.text.toString()
        val code = codeInput!!.text.toString()
        if (phone.isEmpty()) {
            TCToastUtils.showToast(this, "请填写手机号")
            return
        }

        if (code.isEmpty()) {
            TCToastUtils.showToast(this, "请输入验证码")
            return
        }

        // The checkbox state is kept in the view's selected flag, toggled by
        // onAgreementCheckClick.
        val iv_agreement = findViewById<AppCompatImageView>(R.id.ck_agreement)
        if (!iv_agreement.isSelected) {
            TCToastUtils.showToast(this, "请勾选协议")
            return
        }

        // Both fields are sent as entered, with no trimming or format checks.
        val params = JSONObject()
        params.put("authCode",code)
        params.put("telephone",phone)
        // The loading dialog is closed in onFinish, so it closes after the request ends whether it
        // succeeds or fails.
        LoadingDialogs.show(loadingDialog)

        HttpClient.getInstance(this).postJson(ApiUrls.phoneRegisterUrl,params,object : ResultCallback{
            override fun onFinish() {
                LoadingDialogs.dismiss(loadingDialog)
            }

            override fun onSuccess(dataObj: JSONObject) {
                // Uses the "user" field when the response has one; otherwise the whole response
                // object is parsed as the user.
                val userInfoObj = if (dataObj.getString("user") != null) dataObj.getString("user") else dataObj.toJSONString()
                val userInfo = JSON.parseObject(userInfoObj, UserInfo::class.java)
                UserInfoCache.saveUserInfo(this@LoginPhoneActivity, userInfo)
                val data = Intent()
                data.putExtra("index", 2)
                setResult(2, data)
                finish()

                // The new-user flag is written after finish(); finish only schedules closing, so
                // this line still runs.
                MySharedPrences.putInt(this@LoginPhoneActivity,"guobao_is_new_user_pri",1)
            }

            override fun onFailure(error: String) {
                TCToastUtils.showToast(this@LoginPhoneActivity,error)
            }

        })
    }

    /**
     * Sends an SMS code for the typed phone. On success it marks the code button, starts the
     * 60-step countdown and tells the user.
     */
    private fun onSendCodeClick(activity: LoginPhoneActivity, view: View) {
        val phoneString = phoneInput!!.text.toString()
        // Only an empty phone field is rejected; the number is not checked for format.
        if (phoneString == "") {
            TCToastUtils.showToast(this, "请输入手机号!")
            return
        }
        // During a countdown the button reads like "42s", which matches neither idle label, so a
        // second request is refused until endTime restores "重新获取".
        if (getCodeButton!!.text.toString() != "重新获取" && getCodeButton!!.text.toString() != "获取验证码") {
            TCToastUtils.showToast(this, "请忽重复操作!")
            return
        }
        val properties = JSONObject()
        properties.put("eventName", "获取验证码")
        Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "CODE_LOGIN", properties)
        val url = ApiUrls.authCodeUrl
        // Query parameters are the phone and the fixed type "loginPhone".
        val params = HttpParams()
        params.put("phone", phoneString)
        params.put("type","loginPhone")

        val client = HttpClient.getInstance(this)
        client.getWithParams(url, params, object : ResultCallback {
            override fun onStart() {}

            override fun onSuccess(dataObj: JSONObject) {
                // The helpers read the fields of the activity that was passed in; the button's
                // selected flag marks the counting state until resetCodeButton clears it.
                getCountdownCodeButton(activity)!!.isSelected = true
                getCountdownTimer(activity)?.startTimer()
                TCToastUtils.showToast(this@LoginPhoneActivity, "验证码已发送!")
            }

            override fun onFailure(error: String) {
                TCToastUtils.showToast(this@LoginPhoneActivity, error)
            }
        })
    }

    /**
     * Restores the idle label that onSendCodeClick accepts and clears the counting flag.
     */
    private fun resetCodeButton(activity: LoginPhoneActivity) {
        getCodeButton?.text = "重新获取"
        getCodeButton!!.isSelected = false
    }

    /**
     * Leaving for one-tap login ends any running countdown first, so the code button is idle if
     * the user returns to the form.
     */
    private fun onOneKeyLoginClick(activity: LoginPhoneActivity, view: View) {
        // Example: with 30 left, the timer stops and the label returns to "重新获取". At 60 (never
        // started) or 0 (already ended), nothing is reset.
        if (countdownTimer!!.time in 1..59) {
            countdownTimer?.stopTimer()
            endTime()
        }
        val properties = JSONObject()
        properties.put("eventName", "一建登录")
        Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "CODE_LOGIN", properties)
        startOneKeyLogin(true)
    }

    /**
     * Timer callbacks may run off the main thread, so both post their UI changes to the button.
     */
    override fun endTime() {
        getCodeButton?.post(Runnable { resetCodeButton(this) })
    }

    /**
     * Shows the remaining count, for example "37s".
     */
    override fun loadingTime() {
        getCodeButton?.post(Runnable { getCodeButton!!.text = "" + countdownTimer!!.time + "s" })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_phone
    }

    /**
     * A launched screen that returns result code 2 counts as a login; the same flag, result and
     * finish are forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 2) {
            MySharedPrences.putInt(this@LoginPhoneActivity,"guobao_is_new_user_pri",1)

            val data1 = Intent()
            data1.putExtra("index", 2)
            setResult(2, data1)
            finish()
        }
    }

    /**
     * Only the back control is handled. finish() returns at once, so the close event is still
     * recorded after it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_back -> {
                //返回
                finish()
                val properties = JSONObject()
                properties.put("eventName", "关闭")
                Analytics.track(this, Analytics.CATEGORY, "MODEL_LOGIN", "CODE_LOGIN", properties)
            }
            else -> {}
        }
    }

    /**
     * Receives auth-page events from the SDK and only logs them.
     */
    private class AuthPageListener : AuthPageEventListener() {
        override fun onEvent(cmd: Int, msg: String) {
            LogUtil.getInstance().d("[AuthPageEventListener] cmd = $cmd, msg = $msg")
        }
    }

    /**
     * Callback for the extra token verification request in loginWithToken.
     */
    private class LoginTokenCallback : ResultCallback {
        override fun onStart() {}

        override fun onSuccess(dataObj: JSONObject) {}

        override fun onFailure(error: String) {}
    }

    /**
     * Only logs the message text; the code field is not filled from it.
     */
    override fun onSmsMessage(message: String?) {
        LogUtil.getInstance().d("==message：$message")
    }

    /**
     * Unregisters the WeChat receiver registered in onResume and the SMS receiver registered in
     * initLayout.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(loginFinishReceiver)
        unregisterReceiver(smsReceiver)
    }

    /**
     * Registration happens on each resume, and removal only in onDestroy.
     */
    override fun onResume() {
        super.onResume()

        val filter = IntentFilter()
        filter.addAction(WXManager.loginAction)
        // Receives the WeChat login completion broadcast and finishes with the success result. The
        // receiver is unregistered in onDestroy. Only this app's own broadcast counts.
        registerOwnReceiver(loginFinishReceiver, filter)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Reacts only to the WeChat login action, setting the same result used by the other success
     * paths.
     */
    private val loginFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (WXManager.loginAction == action) {
                val data = Intent()
                data.putExtra("index", 2)
                setResult(2, data)
                finish()
            }
        }
    }

    /**
     * 拉取隐私条款页面
     */
    private fun openPrivacyPolicy(view: View) {
        // Opens the in-app web page route with the privacy page URL built from
        // ApiUrls.appInnerPagesUrl.
        ARouter.getInstance().build("/g_common/webview/activity")
                .withString("title", "示例商城隐私条款")
                .withString("url", ApiUrls.appInnerPagesUrl + "aboutUs/privacy.html")
                .navigation()
    }

    /**
     * 拉取用户协议页面
     */
    private fun openUserAgreement(view: View) {
        // Same route as openPrivacyPolicy, with the registration agreement page.
        ARouter.getInstance().build("/g_common/webview/activity")
                .withString("title", "示例商城注册协议")
                .withString("url", ApiUrls.appInnerPagesUrl + "aboutUs/agreement.html")
                .navigation()
    }

    /**
     * 关闭登录授权界面
     */
    private fun dismissAuthPage(view: View) {
        // Closes the SDK auth page without finishing this activity.
        JVerificationInterface.dismissLoginAuthActivity()
    }

    /**
     * Toggles the checkbox's selected state, which loginWithCode and updateSubmitState read as
     * agreement.
     */
    private fun onAgreementCheckClick(activity: LoginPhoneActivity, view: View) {
        val iv_agreement = findViewById<AppCompatImageView>(R.id.ck_agreement)
        iv_agreement.isSelected = !findViewById<AppCompatImageView>(R.id.ck_agreement).isSelected
        updateSubmitState()
    }

    /**
     * Switches the second field between code and password hints by checking the switch button's
     * current label, which this method also flips.
     */
    private fun onToggleLoginModeClick(activity: LoginPhoneActivity, view: View) {
        // Password mode hides the send-code button and divider; code mode shows both again. Either
        // way the field is cleared and its clear button hidden.
        if (switchModeButton!!.text.toString() == "使用密码登录") {
            codeInput!!.setText("")
            codeInput!!.hint = "请输入密码"
            codeClearButton!!.visibility = View.GONE
            switchModeButton!!.text = "使用验证码登录"
            getCodeButton!!.visibility = View.GONE
            codeDivider!!.visibility = View.GONE
        } else {
            codeInput!!.hint = "请输入验证码"
            codeDivider!!.visibility = View.GONE
            codeInput!!.setText("")
            codeClearButton!!.visibility = View.GONE
            switchModeButton!!.text = "使用密码登录"
            getCodeButton!!.visibility = View.VISIBLE
            codeDivider!!.visibility = View.VISIBLE
        }
    }

    /**
     * Both helpers return the given activity's fields; callers pass this activity.
     */
    private fun getCountdownTimer(activity: LoginPhoneActivity): TimerUtil? {
        return activity.countdownTimer
    }

    private fun getCountdownCodeButton(activity: LoginPhoneActivity): TextView? {
        return activity.getCodeButton
    }

    /**
     * Exchanges the one-tap token with the app server, sending the channel, app version and device
     * brand and model with it.
     */
    private fun loginWithToken(content: String) {
        val params = JSONObject()
        params.put("loginToken", content)
        params.put("channel", TCSystemUtil.getChannel(this))
        params.put("version", App.versionName)
        params.put("phoneModel", Build.BRAND + " " + Build.MODEL)
        LogUtil.getInstance().i("LoginUser")
        // On success the user is saved, the SDK page is closed, the new-user flag is stored, and
        // the screen finishes with result 2.
        HttpClient.getInstance(this ).postJson(ApiUrls.tokenLoginUrl, params, object : ResultCallback {
            override fun onStart() {}
            override fun onSuccess(dataObj: JSONObject) {
                val userInfoObj = if (dataObj.getString("user") != null) dataObj.getString("user") else dataObj.toJSONString()
                val userInfo = JSON.parseObject(userInfoObj, UserInfo::class.java)
                UserInfoCache.saveUserInfo(this@LoginPhoneActivity, userInfo)
                JVerificationInterface.dismissLoginAuthActivity()

                MySharedPrences.putInt(this@LoginPhoneActivity,"guobao_is_new_user_pri",1)

                val data = Intent()
                data.putExtra("index", 2)
                setResult(2, data)
                finish()
            }

            override fun onFailure(error: String) {
                TCToastUtils.showToast(this@LoginPhoneActivity, error)
            }
        })
        // The same token is also posted as form parameters to the SDK's verification endpoint,
        // separately from the app server login.
        val params1 = HttpParams()
        params1.put("loginToken", content)
        HttpClient.getInstance(this ).postWithParams("https://api.verification.jpush.cn/v1/web/loginTokenVerify", params1, LoginTokenCallback())
    }

    /**
     * Called after each edit of either field and after each agreement toggle. Example: phone
     * "138...", code "12345" and a ticked box give false; a sixth digit makes it true.
     */
    private fun updateSubmitState() {
        val phone = phoneInput!!.text.toString()
        val code = codeInput!!.text.toString()
        // isSelected only drives the button's look. It requires a non-empty phone, a code of
        // exactly 6 characters and the ticked agreement. loginWithCode runs its own checks on click
        // and does not require the 6-character length.
        loginButton!!.isSelected = phone.isNotEmpty() && code.isNotEmpty() && code.length == 6 && findViewById<AppCompatImageView>(R.id.ck_agreement).isSelected
    }


}
