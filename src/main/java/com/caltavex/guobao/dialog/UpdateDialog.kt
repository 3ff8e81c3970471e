/*
 * Sets the dialog_update layout first, since findViewById finds nothing before that. It then
 * forwards confirm and cancel taps to the listener, which must close the dialog itself because
 * nothing here dismisses it.
 */
package com.caltavex.guobao.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.caltavex.guobao.R

/**
 * 版本更新提示
 */
class UpdateDialog(context: Context, private val listener: UpdateListener) : Dialog(context) {

    interface UpdateListener {
        fun onConfirm()
        fun onCancel()
    }

    init {
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.update_confirm).setOnClickListener { listener.onConfirm() }
        findViewById<TextView>(R.id.update_cancel).setOnClickListener { listener.onCancel() }
    }
}
