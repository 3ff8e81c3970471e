/*
 * Switches the implementer's tab to a position, with a nullable title.
 */
package com.caltavex.guobao.ui

/**
 * 切换底部tab
 */
interface TabSelector {
    fun selectTab(position: Int, title: String?)
}
