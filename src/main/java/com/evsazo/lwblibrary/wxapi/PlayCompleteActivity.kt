/*
 * Screen shown after payment that displays the order number passed in the "orderId" intent extra.
 * start launches it with that extra set.
 */
package com.evsazo.lwblibrary.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evsazo.lwblibrary.R

/**
 * 支付完成：订单已支付，显示订单号
 */
class PlayCompleteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_complete)
        findViewById<TextView>(R.id.play_complete_order).text = "订单号：" + intent.getStringExtra("orderId")
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, orderId: String?) {
            activity.startActivity(Intent(activity, PlayCompleteActivity::class.java).putExtra("orderId", orderId))
        }
    }
}
