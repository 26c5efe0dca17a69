/*
 * Connects the three device rows of the category screen to their handlers on
 * DeviceCategoryActivity. Each row id is looked up as required and given a click listener that
 * calls the matching method. unbind only defers to the base binder, because this class sets no
 * fields.
 */
package com.taltavex.module.device;

import android.view.View;

import com.taltavex.R;

public class DeviceCategoryActivity$$ViewBinder<T extends com.taltavex.module.device.DeviceCategoryActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_device_moikit, "method 'onClickMoikit'");
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated taps, so a double tap does
    // not start two add screens.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickMoikit();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_device_caldevan, "method 'onClickCaldevan'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickCaldevan();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_device_sy, "method 'onClickSYClear'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickSYClear();
      }
    });
  }

  /**
   * There are no bound fields here to clear, only the listeners set above.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
