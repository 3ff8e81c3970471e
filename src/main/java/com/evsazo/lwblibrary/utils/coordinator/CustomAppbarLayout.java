/*
 * An AppBarLayout subclass with only the constructor used for layout inflation; it adds no
 * behavior of its own.
 */
package com.evsazo.lwblibrary.utils.coordinator;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 首页顶部可折叠区域
 */
public class CustomAppbarLayout extends AppBarLayout {

    public CustomAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
