/*
 * Dialog around a bare ListView that loads people from realNameAuthListUrl each time it is shown.
 * Each row shows a name and card. A click passes the bean at that position to the listener. The
 * dialog stays open, so the listener decides whether to dismiss it.
 */
package com.soltalia.loginmodule.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ArrayAdapter
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.bean.SubscribePeopleBean

/**
 * 选择订购人：列出用户实名认证过的人，点一行选中
 */
class SubscribePeopleDialog(private val activity: Activity, private val listener: OnPeopleSelectedListener) : Dialog(activity) {

    interface OnPeopleSelectedListener {
        fun onSelected(peopleBean: SubscribePeopleBean?)
    }

    private val listView = ListView(activity)

    init {
        setContentView(listView)
    }

    override fun show() {
        // The list is empty until the request returns. On failure a toast is shown and the list
        // stays empty.
        super.show()
        HttpClient.getInstance(activity).get(ApiUrls.realNameAuthListUrl, object : ResultCallback {
            override fun onSuccess(dataObj: JSONObject) {
                val people = JSON.parseArray(dataObj.getString("data"), SubscribePeopleBean::class.java)
                listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, people.map { it.name + "  " + it.card })
                // The click listener captures this response's list, so positions match the rows
                // just set.
                listView.setOnItemClickListener { _, _, position, _ -> listener.onSelected(people[position]) }
            }

            override fun onFailure(error: String) {
                TCToastUtils.showToast(activity, error)
            }
        })
    }
}
