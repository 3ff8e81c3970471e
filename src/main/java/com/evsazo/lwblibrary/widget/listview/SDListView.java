/*
 * ListView that sizes itself to all of its rows, so a scrolling parent scrolls it as part of the
 * page.
 */
package com.evsazo.lwblibrary.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：按全部行的高度展开，放在滚动页面里
 */
public class SDListView extends ListView {

    public SDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height lets ListView measure every row. Shifting by 2 keeps the size
        // inside the 30 bits a MeasureSpec holds beside its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
