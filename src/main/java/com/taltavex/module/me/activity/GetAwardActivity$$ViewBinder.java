/*
 * Binds GetAwardActivity's views after the base binder: the address text view, which also forwards
 * debounced taps to choiceAddressClick, and the phone input. unbind nulls both fields after the
 * base unbind.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class GetAwardActivity$$ViewBinder<T extends com.taltavex.module.me.activity.GetAwardActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // A missing id makes findRequiredView fail with a message naming both the field and the
    // method, so the layout must define both ids.
    view = finder.findRequiredView(source, R.id.tv_get_award_address, "field 'addressText' and method 'choiceAddressClick'");
    target.addressText = finder.castView(view, R.id.tv_get_award_address, "field 'addressText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.et_get_award_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.et_get_award_phone, "field 'phoneText'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.addressText = null;
    target.phoneText = null;
  }
}
