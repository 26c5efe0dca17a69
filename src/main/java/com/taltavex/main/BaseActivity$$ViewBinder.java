/*
 * Generated binder for the base activity: it wires the network-error retry button to
 * onNetErrorRetryClick and has no fields, so unbind has nothing to clear.
 */
package com.taltavex.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_base_neterror_retry, "method 'onNetErrorRetryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onNetErrorRetryClick();
      }
    });
  }

  /**
   * Subclass binders call this through super.unbind before clearing their own fields.
   */
  @Override public void unbind(T target) {
  }
}
