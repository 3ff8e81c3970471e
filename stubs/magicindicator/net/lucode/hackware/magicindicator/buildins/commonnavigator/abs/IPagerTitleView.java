/*
 * Stand-in for MagicIndicator's IPagerTitleView (MagicIndicator is not served), written from the
 * app's calls. A title in a CommonNavigator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (fully selected) to 1 (fully left) while the pager scrolls. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (not selected) to 1 (fully entered) while the pager scrolls. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
