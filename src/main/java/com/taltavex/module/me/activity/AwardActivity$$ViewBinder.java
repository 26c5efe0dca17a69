/*
 * Binds the prizes screen: after the base binder runs, it looks up the radio group and view pager
 * by id into the activity's fields. It also makes the action bar's right text call recordClick
 * through a debounced listener. unbind nulls both fields after the base unbind.
 */
package com.taltavex.module.me.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class AwardActivity$$ViewBinder<T extends AwardActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.award_radiogroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.award_radiogroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.award_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.award_viewpager, "field 'mViewPager'");
    // The right text item gets only a click listener and is not kept in a field, so unbind does
    // not need to clear it.
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'recordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recordClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRadioGroup = null;
    target.mViewPager = null;
  }
}
