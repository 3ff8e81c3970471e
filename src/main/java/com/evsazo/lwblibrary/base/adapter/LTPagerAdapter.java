/*
 * Serves a fixed list of fragments, with optional titles, to a ViewPager through
 * FragmentPagerAdapter. setPrimaryItem only records the page and position; finishUpdate passes
 * them on to the superclass's setPrimaryItem after the superclass has finished its own update, and
 * currentFragment returns the recorded page.
 */
package com.evsazo.lwblibrary.base.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器，可带标题
 */
public class LTPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<CharSequence> titles;
    private Fragment currentFragment;
    private int currentPosition;

    public LTPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public LTPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every title is null; with titles the list needs an entry for each
        // position asked for.
        return titles == null ? null : titles.get(position);
    }

    /** The page is told it is visible in finishUpdate, once it is added: its initData needs its host. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        currentPosition = position;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // FragmentPagerAdapter commits its pending fragment transaction here, so the deferred
        // primary item is applied to a fragment already added.
        super.finishUpdate(container);
        if (currentFragment != null) {
            super.setPrimaryItem(container, currentPosition, currentFragment);
        }
    }

    /** The page on screen. */
    public Fragment currentFragment() {
        return currentFragment;
    }
}
