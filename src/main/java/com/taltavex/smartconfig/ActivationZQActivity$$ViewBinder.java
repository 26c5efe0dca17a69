/*
 * Binds the activation screen's views and click handler onto an ActivationZQActivity. bind first
 * runs the BaseActivity binder, then looks up the code field and the button, stores both on the
 * target, and attaches a click listener that calls onClickZQActivate. unbind clears the same two
 * fields after the superclass unbind.
 */
package com.taltavex.smartconfig;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class ActivationZQActivity$$ViewBinder<T extends com.taltavex.smartconfig.ActivationZQActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field and method in the error ButterKnife raises when the
    // view is missing from the layout.
    view = finder.findRequiredView(source, R.id.edit_zq_activate, "field 'edit_zq_activate'");
    target.edit_zq_activate = finder.castView(view, R.id.edit_zq_activate, "field 'edit_zq_activate'");
    view = finder.findRequiredView(source, R.id.btn_zq_activate, "field 'btn_zq_activate' and method 'onClickZQActivate'");
    target.btn_zq_activate = finder.castView(view, R.id.btn_zq_activate, "field 'btn_zq_activate'");
    // The debouncing listener drops rapid repeat taps, so one tap sends one activation request.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickZQActivate();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.edit_zq_activate = null;
    target.btn_zq_activate = null;
  }
}
