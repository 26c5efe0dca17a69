/*
 * Attaches click listeners after the base binder runs: the action bar's right icon calls
 * friendQrSearchClick and the search view calls friendSearchClick. The activity has no bound
 * fields, so unbind only runs the base unbind, and the listeners stay on the views.
 */
package com.taltavex.module.waterfriend;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class WaterFriendActivity$$ViewBinder<T extends com.taltavex.module.waterfriend.WaterFriendActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,
      final T target,
      Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "method 'friendQrSearchClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.friendQrSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.water_friend_search, "method 'friendSearchClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.friendSearchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
