/*
 * Connects six demo buttons in DemoActivity's layout to its click methods, one view id per method.
 * bind lets the base binder run first, then finds each view with findRequiredView, which fails
 * with the quoted description if the view is absent. Each view gets a DebouncingOnClickListener,
 * which drops rapid repeat clicks. unbind only delegates, since this binder sets no fields on the
 * target.
 */
package com.taltavex.ademo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class DemoActivity$$ViewBinder<T extends DemoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup; each listener captures target rather than view, so
    // reuse does not change earlier bindings.
    View view;
    view = (View) finder.findRequiredView(source, R.id.chart_demo, "method 'chartClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.chartClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.recycler_demo, "method 'recyclerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.recyclerClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.form_demo, "method 'formClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.formClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.city_demo, "method 'cityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cityClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sliding_demo, "method 'slidingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.slidingClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cache_demo, "method 'cacheClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cacheClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
