/*
 * Holds the ids of the pager, the bottom navigation and an icon and text pair for each of four
 * tabs, each equal to the same-named R.id field.
 */
package com.caltavex.guobao

/**
 * 主页面id
 */
object ResIds {
    object ViewIds {
        const val viewPager = R.id.viewPager
        const val bottomNavigation = R.id.bottomNavigation
        const val homeIcon = R.id.homeIcon
        const val homeText = R.id.homeText
        const val messageIcon = R.id.messageIcon
        const val messageText = R.id.messageText
        const val extraTabIcon = R.id.extraTabIcon
        const val extraTabText = R.id.extraTabText
        const val meIcon = R.id.meIcon
        const val meText = R.id.meText
    }
}
