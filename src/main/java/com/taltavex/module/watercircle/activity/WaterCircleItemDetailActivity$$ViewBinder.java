/*
 * Binds the detail screen's ViewPager to the target's vp_detail after the base binding, and clears
 * that field again after the base unbind.
 */
package com.taltavex.module.watercircle.activity;

import butterknife.ButterKnife;

import com.taltavex.R;

public class WaterCircleItemDetailActivity$$ViewBinder<T extends com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.vp_detail = finder.castView(finder.findRequiredView(source, R.id.vp_detail, "field 'vp_detail'"), R.id.vp_detail, "field 'vp_detail'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vp_detail = null;
  }
}
