package com.caltavex.guobao.ui.measurement

/**
 * isLike is true only for like requests; follow and delete pass false.
 */
interface ActionCallback {
    fun onResult(success: Boolean, isLike: Boolean)
    fun onFailure()
}
