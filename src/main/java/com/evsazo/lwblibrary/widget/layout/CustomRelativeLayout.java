package com.evsazo.lwblibrary.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard shows or hides (its height shrinks
 * or grows back by more than a quarter).
 */
public class CustomRelativeLayout extends RelativeLayout {

    public interface ResizeListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private ResizeListener resizeListener;

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResizeListener(ResizeListener listener) {
        resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener == null || oldh == 0) return;
        if (oldh - h > oldh / 4) {
            resizeListener.onKeyboardShow();
        } else if (h - oldh > h / 4) {
            resizeListener.onKeyboardHide();
        }
    }
}
