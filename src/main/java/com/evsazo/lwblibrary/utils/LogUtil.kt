/*
 * Keeps one shared instance that writes debug, error and info messages to the Android log under a
 * single tag.
 */
package com.evsazo.lwblibrary.utils

import android.util.Log

/**
 * 日志
 */
class LogUtil private constructor() {

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    companion object {
        private const val TAG = "guobao"
        private val logUtil = LogUtil()

        @JvmStatic
        fun getInstance(): LogUtil = logUtil
    }
}
