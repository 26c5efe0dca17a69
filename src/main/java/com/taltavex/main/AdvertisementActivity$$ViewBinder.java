/*
 * Binds the ad screen's views and click handlers after the base binder has run. The ad image is
 * bound to a field and also opens the ad on click. The countdown text is bound to a field only.
 * The skip area gets a click handler only. Each click handler is debounced.
 */
package com.taltavex.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;

public class AdvertisementActivity$$ViewBinder<T extends AdvertisementActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class binds its network-retry button first, so that view must also be in the
    // inflated hierarchy or findRequiredView fails.
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the click handler, so the error message names both
    // bindings.
    view = finder.findRequiredView(source, R.id.iv_advertisement, "field 'iv_advertisement' and method 'advertisementClick'");
    target.iv_advertisement = finder.castView(view, R.id.iv_advertisement, "field 'iv_advertisement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.advertisementClick();
      }
    });
    target.tv_advertisement_countdown = finder.castView((View) finder.findRequiredView(source, R.id.tv_advertisement_countdown, "field 'tv_advertisement_countdown'"), R.id.tv_advertisement_countdown, "field 'tv_advertisement_countdown'");
    // The skip container has no field; only its click handler is bound.
    view = finder.findRequiredView(source, R.id.layout_advertisement_skip, "method 'skipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.skipClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views, which are discarded with
   * the activity.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.iv_advertisement = null;
    target.tv_advertisement_countdown = null;
  }
}
