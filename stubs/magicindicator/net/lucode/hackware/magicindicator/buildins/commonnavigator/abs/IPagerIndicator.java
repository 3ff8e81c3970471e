/*
 * Stand-in for MagicIndicator's IPagerIndicator (MagicIndicator is not served), written from the
 * app's calls. The indicator a CommonNavigator draws over its titles; it must be a View.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** Where each title sits, one entry per title, after every layout of the titles. */
    void onPositionDataProvide(List<PositionData> dataList);
}
