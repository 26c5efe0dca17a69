package com.taltavex.module.me.view.wheelview;

/**
 * Told each time the wheel's current item changes, while it scrolls as well as when it is set.
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are adapter indexes, and they are never equal.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
