/*
 * Attaches a debounced click handler to the change-phone view that calls changePhoneClick on the
 * target, after the base binding. No fields are bound here, so unbind only defers to the base
 * class.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class SecurityActivity$$ViewBinder<T extends SecurityActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The layout must contain this id, or binding fails with an error that names the method.
    view = finder.findRequiredView(source, R.id.security_change_phone, "method 'changePhoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhoneClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
