/*
 * Lists the user's shipping addresses from showAddressUrl in a single-choice list. The row whose
 * id matches the "addressId" extra is pre-checked. In select mode a click returns that address and
 * closes the screen. initLayout must have set addressList before the response arrives or a click
 * happens, since both paths use it with !!.
 */
package com.soltalia.loginmodule.address

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.soltalia.loginmodule.LoginRes
import com.soltalia.loginmodule.bean.AddressBean

/**
 * 收货地址列表；选择模式下点击返回所选地址（结果码3，"addressBean"）
 */
class MeAddressActivity : BaseActivity() {

    private var addressList: ListView? = null
    private val addresses = mutableListOf<AddressBean>()

    companion object {
        // Used both as the request code in start and as the result code in setResult, so callers
        // check 3 in either place.
        const val REQUEST_CODE = 3

        fun start(activity: Activity, addressId: String, isSelect: Boolean) {
            val intent = Intent(activity, MeAddressActivity::class.java)
            intent.putExtra("addressId", addressId)
            intent.putExtra("isSelect", isSelect)
            // Started for a result, so the caller receives the chosen address in onActivityResult.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int {
        return LoginRes.LoginLayouts.activityMeAddress
    }

    override fun initLayout() {
        addressList = findViewById(LoginRes.LoginIds.addressList)
    }

    override fun initData() {
        HttpClient.getInstance(this).get(ApiUrls.showAddressUrl, object : ResultCallback {
            override fun onSuccess(dataObj: JSONObject) {
                // Cleared first, so a repeated load replaces the list instead of appending to it.
                addresses.clear()
                addresses.addAll(JSON.parseArray(dataObj.getString("data"), AddressBean::class.java))
                // Each row is the name and tel on one line, then province, city, area and street
                // below. Rows are built from addresses in the same order, so a list position
                // indexes addresses directly.
                addressList!!.adapter = ArrayAdapter(this@MeAddressActivity, android.R.layout.simple_list_item_single_choice,
                        addresses.map { it.name + " " + it.tel + "\n" + it.province + it.city + it.area + " " + it.address })
                // Ids are compared as strings against the extra. The result is -1 when nothing
                // matches or the extra is missing, and then no row is checked.
                val selected = addresses.indexOfFirst { it.id.toString() == intent.getStringExtra("addressId") }
                if (selected >= 0) addressList!!.setItemChecked(selected, true)
            }

            override fun onFailure(error: String?) {
                TCToastUtils.showToast(this@MeAddressActivity, error)
            }
        })
    }

    override fun initListeners() {
        addressList!!.setOnItemClickListener { _, _, position, _ ->
            if (intent.getBooleanExtra("isSelect", false)) {
                // AddressBean is Parcelable, so the whole object travels in the result intent.
                setResult(REQUEST_CODE, Intent().putExtra("addressBean", addresses[position]))
                finish()
            }
        }
    }
}
