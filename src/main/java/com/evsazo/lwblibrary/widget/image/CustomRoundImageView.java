/*
 * Image view whose content is clipped to a rounded rectangle by its outline. The outline is
 * recomputed from the view's current size whenever the system asks for it.
 */
package com.evsazo.lwblibrary.widget.image;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片
 */
public class CustomRoundImageView extends AppCompatImageView {

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is 8 dp in pixels, for example 24 px at density 3.0.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8 * view.getResources().getDisplayMetrics().density);
            }
        });
        // Without clipping, the outline only shapes shadows; clipping is what rounds the drawn
        // image.
        setClipToOutline(true);
    }
}
