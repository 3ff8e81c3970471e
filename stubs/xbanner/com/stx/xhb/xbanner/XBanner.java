/*
 * Stand-in for XBanner (XBanner is not served), written from the app's calls. A ViewPager banner:
 * one page per model, each inflated from the given item layout, filled by the loadImage adapter,
 * and reporting taps to the item-click listener.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ViewPager filling the frame; setBannerData gives it an adapter that inflates each page
 * on demand and passes it to the loadImage adapter, so loadImage should be called before pages are
 * built, while the click listener is read at tap time. Unlike the real XBanner, this stub never
 * auto-plays, loops or shows indicator points.
 */
public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer.createTransformer());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** Replaces all pages: one page per model, inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<?> models) {
        viewPager.setAdapter(new BannerPagerAdapter(layoutResId, new ArrayList<Object>(models)));
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private final int layoutResId;
        private final List<Object> models;

        BannerPagerAdapter(int layoutResId, List<Object> models) {
            this.layoutResId = layoutResId;
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final Object model = models.get(position);
            if (bannerAdapter != null) bannerAdapter.loadBanner(XBanner.this, model, page, position);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
