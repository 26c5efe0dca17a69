/*
 * Connects MeFragment's annotated fields and click handlers to views in the layout. bind looks up
 * each required view by id, stores the scroll view and the action-bar background in the target's
 * fields, and routes taps on the left and right action-bar icons to settingClick and newsClick.
 * unbind clears only the two field references.
 */
package com.taltavex.module.me.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.module.me.view.PullToZoomScrollView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.mine_scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.mine_actionbar_background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.action_bar_ivitem_left, "method 'settingClick'");
    // The debouncing listener drops a tap that closely follows another, so a quick double tap
    // opens the settings flow only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.settingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "method 'newsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.newsClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared and the click listeners stay on the views, so fragment code that
    // runs after unbind must null-check scrollView.
    target.scrollView = null;
    target.background = null;
  }
}
