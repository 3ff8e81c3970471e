package com.caltavex.guobao.ui.measurement

/**
 * isLike is true only for comment likes (toggleLike); follow and the post's like pass false.
 */
interface ActionCallback {
    fun onResult(success: Boolean, isLike: Boolean)
    fun onStart()
}
