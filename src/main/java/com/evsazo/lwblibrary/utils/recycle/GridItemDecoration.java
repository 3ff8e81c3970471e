/*
 * Gives every item the same margins, whatever its position: horizontal on both sides, top above
 * and bottom below.
 */
package com.evsazo.lwblibrary.utils.recycle;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：top 上边距，horizontal 左右边距，bottom 下边距（列数由布局管理器决定）
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int top, horizontal, bottom;

    public GridItemDecoration(int top, int spanCount, int horizontal, int bottom) {
        this.top = top;
        this.horizontal = horizontal;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighboring items each add their own margin, so the gap between two columns is twice
        // horizontal.
        outRect.set(horizontal, top, horizontal, bottom);
    }
}
