/*
 * Connects ZQCleanerBindH5Avtivity's layout to its code after the base binder has run. It stores
 * the device-id text view in its field and attaches debounced click listeners, so the confirm
 * button calls bindSyclear and the help icon calls howOpration. unbind clears only the stored
 * field.
 */
package com.taltavex.smartconfig;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ZQCleanerBindH5Avtivity$$ViewBinder<T extends ZQCleanerBindH5Avtivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the layout, so the text view and both
    // clickable views must exist there.
    view = finder.findRequiredView(source, R.id.tv_sybind_deviceid, "field 'tv_sybind_deviceid'");
    target.tv_sybind_deviceid = (TextView) finder.castView(view, R.id.tv_sybind_deviceid, "field 'tv_sybind_deviceid'");
    view = finder.findRequiredView(source, R.id.btn_sybind_ok, "method 'bindSyclear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.bindSyclear();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_how_opration, "method 'howOpration'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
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
