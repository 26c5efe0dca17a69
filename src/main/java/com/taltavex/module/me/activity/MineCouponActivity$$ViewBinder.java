/*
 * Attaches MineCouponActivity's radio group and page view to its fields after the base bindings,
 * and nulls both on unbind.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.IndexViewPager;

public class MineCouponActivity$$ViewBinder<T extends MineCouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both views are required, so a missing id fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.mine_coupon_radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.mine_coupon_radiogroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.mine_coupon_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mine_coupon_viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.radioGroup = null;
    target.mViewPager = null;
  }
}
