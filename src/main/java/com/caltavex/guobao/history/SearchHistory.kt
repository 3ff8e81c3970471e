/*
 * Keeps recent search keywords in shared preferences as one newline-joined string, newest first;
 * save rewrites it through getKeys.
 */
package com.caltavex.guobao.history

import android.content.Context
import com.evsazo.lwblibrary.app.App

/**
 * 搜索历史：保存在本机，最近的在前，同一词只留一次
 */
object SearchHistory {
    private const val PREFS = "search_history"
    private const val KEYS = "keys"
    private const val MAX = 10

    private fun prefs() = App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun save(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        val keys = getKeys()
        keys.remove(keyword)
        // Saving "a" over "b","a" gives "a","b"; only the first ten are written.
        keys.add(0, keyword)
        prefs().edit().putString(KEYS, keys.take(MAX).joinToString("\n")).apply()
    }

    fun getKeys(): ArrayList<String> {
        val stored = prefs().getString(KEYS, "")!!
        // Splitting "" would give one empty keyword.
        return if (stored.isEmpty()) arrayListOf() else ArrayList(stored.split("\n"))
    }
}
