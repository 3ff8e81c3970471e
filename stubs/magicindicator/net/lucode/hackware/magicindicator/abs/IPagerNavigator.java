/*
 * Stand-in for MagicIndicator's IPagerNavigator (MagicIndicator is not served), written from the
 * app's calls. What a MagicIndicator hosts and passes the pager's events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** Called once the navigator has been added to its MagicIndicator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
