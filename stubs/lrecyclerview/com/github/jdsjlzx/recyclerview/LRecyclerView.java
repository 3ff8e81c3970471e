/*
 * Stand-in for LRecyclerView (LRecyclerView is not served), written from the app's calls. A
 * RecyclerView whose LRecyclerViewAdapter gets a footer row; scrolling to the end asks the
 * OnLoadMoreListener for more while load-more is on and "no more" is not set. The footer shows
 * "loading", "no more", or nothing. No pull-to-refresh header is built: nothing in the app sets a
 * refresh listener, and every caller turns pull-to-refresh off.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {

    private boolean loadMoreEnabled = true;
    private boolean noMore = false;
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;

    private LinearLayout footer;
    private ProgressBar footerProgress;
    private TextView footerText;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildFooter(context);
    }

    private void buildFooter(Context context) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context);
        footerProgress.setIndeterminate(true);
        footerProgress.setPadding(pad, pad, pad, pad);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        footerText = new TextView(context);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footer.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    /** With both parts gone the footer row has no height. */
    private void updateFooter() {
        boolean showLoading = loadMoreEnabled && loading;
        boolean showNoMore = loadMoreEnabled && noMore && !loading;
        footerProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        footerText.setVisibility(showLoading || showNoMore ? View.VISIBLE : View.GONE);
        footerText.setText(showLoading ? loadingHint : noMoreHint);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /** Colours of the footer's progress indicator, its text, and its background (colour resource ids). */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        Context context = getContext();
        footerProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, indicatorColor)));
        footerText.setTextColor(ContextCompat.getColor(context, hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
    }

    /** The footer's texts while loading, at the end, and after a failed load. */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        updateFooter();
    }

    /** No refresh header is built: every caller turns pull-to-refresh off. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) loading = false;
        updateFooter();
    }

    /** Ends a running load; true shows "no more" and stops further loads. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        updateFooter();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) loadMoreIfAtEnd();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) loadMoreIfAtEnd();
    }

    private void loadMoreIfAtEnd() {
        if (onLoadMoreListener == null || !loadMoreEnabled || noMore || loading || !atEnd()) return;
        loading = true;
        updateFooter();
        onLoadMoreListener.onLoadMore();
    }

    /**
     * True when the last item (before the footer) is on screen and no item reaches past the bottom
     * edge. canScrollVertically is not used: its range is an estimate that counts the empty footer
     * as a full row.
     */
    private boolean atEnd() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || getAdapter() == null) return false;
        boolean wrapped = getAdapter() instanceof LRecyclerViewAdapter; // header and footer rows
        int lastItem = layoutManager.getItemCount() - (wrapped ? 2 : 1);
        if (lastItem < (wrapped ? 1 : 0) || layoutManager.findViewByPosition(lastItem) == null) return false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getBottom() > getHeight() - getPaddingBottom()) return false;
        }
        return true;
    }
}
