/*
 * Binds the device list screen's views after the base binder runs. bind looks up the empty-state
 * layout and the pull-to-refresh list by id and fails if either is missing; unbind clears both
 * fields again.
 */
package com.taltavex.module.device;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MyDeviceListActivity$$ViewBinder<T extends com.taltavex.module.device.MyDeviceListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    view = finder.findRequiredView(source, R.id.recycler_device_list, "field 'recycler_device_list'");
    target.recycler_device_list = finder.castView(view, R.id.recycler_device_list, "field 'recycler_device_list'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind so the activity no longer holds these views.
    target.rl_empty = null;
    target.recycler_device_list = null;
  }
}
