/*
 * Registers a global-layout listener that sets the view's height to the bottom edge of the visible
 * window frame. This happens only when that edge sits more than a quarter of the root height above
 * the root's bottom.
 */
package com.evsazo.lwblibrary.utils;

import android.view.View;

/**
 * Keeps a full-screen layout above the soft keyboard: the view's height follows the visible
 * window frame.
 */
public class AndroidWorkaroundUtil {

    public static void assistActivity(View content) {
        if (content == null) return;
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            android.graphics.Rect r = new android.graphics.Rect();
            content.getWindowVisibleDisplayFrame(r);
            int height = r.bottom;
            // Example: root height 2000 px and visible bottom 1200 px; 800 is more than 500, so
            // the height becomes 1200.
            if (height > 0 && content.getLayoutParams() != null && content.getLayoutParams().height != height
                    && content.getRootView().getHeight() - height > content.getRootView().getHeight() / 4) {
                content.getLayoutParams().height = height;
                content.requestLayout();
            }
        });
    }
}
