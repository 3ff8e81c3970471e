/*
 * A clickable text span that forwards clicks to the listener it was built with.
 */
package com.evsazo.lwblibrary.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中可点击的一段，点击交给 listener；不加下划线
 */
public class SpanClickable extends ClickableSpan {

    private final View.OnClickListener listener;

    public SpanClickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline setting is changed; the super call is skipped, so the link color is
        // not applied either.
        ds.setUnderlineText(false);
    }
}
