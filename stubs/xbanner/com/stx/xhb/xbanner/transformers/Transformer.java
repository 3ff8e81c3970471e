/*
 * Stand-in for XBanner's Transformer (XBanner is not served), written from the app's calls. Only the
 * page effect the app picks: Default, a plain slide.
 */
package com.stx.xhb.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum Transformer {
    Default;

    /** The ViewPager transformer for this effect. */
    public ViewPager.PageTransformer createTransformer() {
        // A plain slide: every page is drawn as it is laid out.
        return (View page, float position) -> {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        };
    }
}
