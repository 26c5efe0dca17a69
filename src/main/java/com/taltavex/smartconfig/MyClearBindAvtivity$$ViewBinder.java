/*
 * Binds the device-code label and two click handlers onto a MyClearBindAvtivity after the
 * BaseActivity binder runs. The confirm button calls bindSyclear and the how-to image calls
 * howOpration, each through a debouncing listener. Only the label is stored as a field, so unbind
 * clears just that one.
 */
package com.taltavex.smartconfig;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class MyClearBindAvtivity$$ViewBinder<T extends com.taltavex.smartconfig.MyClearBindAvtivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_sybind_deviceid, "field 'tv_sybind_deviceid'");
    target.tv_sybind_deviceid = finder.castView(view, R.id.tv_sybind_deviceid, "field 'tv_sybind_deviceid'");
    // The button is looked up only to attach its handler; the activity finds it again itself in
    // findViews.
    view = finder.findRequiredView(source, R.id.btn_sybind_ok, "method 'bindSyclear'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindSyclear();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_how_opration, "method 'howOpration'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.howOpration();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tv_sybind_deviceid = null;
  }
}
