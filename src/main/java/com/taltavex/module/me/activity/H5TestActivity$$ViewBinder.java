/*
 * Binds H5TestActivity after the base binder. test_edit gets the address input, and the action
 * bar's right text view forwards debounced taps to saveClick. unbind nulls test_edit only; the
 * click listener stays on its view.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class H5TestActivity$$ViewBinder<T extends com.taltavex.module.me.activity.H5TestActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.test_edit, "field 'test_edit'");
    target.test_edit = finder.castView(view, R.id.test_edit, "field 'test_edit'");
    // The right text view is looked up in the same source as the input, so the activity's layout
    // must contain action_bar_tvitem_right.
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'saveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.test_edit = null;
  }
}
