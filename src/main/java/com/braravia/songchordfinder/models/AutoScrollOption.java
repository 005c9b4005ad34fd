/*
 * Pairs an icon resource with a scroll speed that LyricControllWidget passes to
 * LyricWebView.setAutoScroll as a delay, where 0 means off.
 */
package com.braravia.songchordfinder.models;

public class AutoScrollOption {

    private int iconRes;
    private int scrollSpeed;

    public AutoScrollOption(int iconRes, int scrollSpeed) {
        this.iconRes = iconRes;
        this.scrollSpeed = scrollSpeed;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }
}
