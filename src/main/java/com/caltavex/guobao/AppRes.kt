package com.caltavex.guobao

/** 启动页的视图 id */
object AppRes {
    object ViewIds {
        const val welcomeShimmerText = R.id.welcome_shimmer_text
        const val welcomeShimmerTextSub = R.id.welcome_shimmer_text_sub
    }
}
