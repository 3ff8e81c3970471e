/*
 * Holds one fixed placeholder string, set once at construction, and exposes it read-only as
 * LiveData for a screen to observe.
 */
package com.caltavex.guobao.ui.me

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MeViewModel : ViewModel() {

    private val mutableText: MutableLiveData<String> = MutableLiveData()

    init {
        mutableText.value = "This is notifications Fragment"
    }

    val text: LiveData<String> = mutableText
}
