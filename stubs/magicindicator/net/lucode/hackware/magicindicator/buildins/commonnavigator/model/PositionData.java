/*
 * Stand-in for MagicIndicator's PositionData (MagicIndicator is not served), written from the app's
 * calls. Where one title sits in the navigator, in pixels.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int right;

    public int width() {
        return right - left;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
