/*
 * Feedback screen: tapping submit posts the typed text as content to the feedback URL. Empty input
 * is rejected with a toast before any request is sent. On success the server's message is shown as
 * a toast and the screen closes; on failure the error text is shown and the screen stays open.
 * initListeners uses submitButton with !!, so it relies on initLayout having bound the views
 * first.
 */
package com.soltalia.loginmodule.suggest

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.LoginRes

/**
 * 意见反馈页面
 */
class SuggestActivity : BaseActivity() {

    private var contentInput : EditText? = null
    private var submitButton : TextView? = null

    companion object {
        /**
         * Starts this screen from the given activity with no extras.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, SuggestActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return LoginRes.LoginLayouts.activitySuggest
    }

    private fun handleSubmitClick(view: View) {
        submitSuggestion()
    }


    private fun submitSuggestion() {
        // Only an exactly empty string is rejected; text made only of whitespace is still sent.
        val value = contentInput!!.text.toString()
        if (value == "") {
            TCToastUtils.showToast(this, "")
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("content", value)
        HttpClient.getInstance(this).postJson(ApiUrls.ideaResponseUrl, jsonObject,object : ResultCallback {
            override fun onStart() {
            }

            override fun onSuccess(dataObj: JSONObject?) {
                // The response object is used with !!, and finish runs only on success, so the
                // text is kept when a send fails.
                TCToastUtils.showToast(this@SuggestActivity, dataObj!!.getString("message"))
                finish()
            }

            override fun onFailure(error: String?) {
                TCToastUtils.showToast(this@SuggestActivity, error)
            }
        })
    }


    override fun initData() {
    }

    override fun initLayout() {
        contentInput = findViewById(LoginRes.LoginIds.suggestContent)
        submitButton = findViewById(LoginRes.LoginIds.suggestSubmit)
        showBackButton()
        setSubtitle("")
        setStatusBarColor(Color.WHITE)
    }

    override fun initListeners() {
        submitButton!!.setOnClickListener {
            handleSubmitClick(it)
        }
    }

    override fun onClick(v: View) {
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, including returns from other screens.
        Analytics.trackPage(this, Analytics.pageName, "", "");
    }

}
