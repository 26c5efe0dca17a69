package com.taltavex.module.me.view.wheelview;

/**
 * Told when a drag, fling or tap scroll of the wheel starts, and when the wheel has come to rest
 * on an item.
 */
public interface OnWheelScrollListener {
    /**
     * Told once per scroll, even when a fling or settling follows a drag.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Not told when setCurrentItem or setViewAdapter stops a running scroll.
     */
    void onScrollingFinished(WheelView wheel);
}
