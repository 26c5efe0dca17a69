/*
 * Popup-window dismiss listener that hands the event to its activity so the title arrow returns to
 * its resting state; create is the only way to build one.
 */
package com.taltavex.module.waterquality;

import android.widget.PopupWindow;

final class WaterQualityDismissListener implements PopupWindow.OnDismissListener {
  private final WaterQualityActivity activity;

  private WaterQualityDismissListener(WaterQualityActivity activity) {
    this.activity = activity;
  }

  public static PopupWindow.OnDismissListener create(WaterQualityActivity activity) {
    return new WaterQualityDismissListener(activity);
  }

  @Override
  public void onDismiss() {
    activity.resetTitleArrow();
  }
}
