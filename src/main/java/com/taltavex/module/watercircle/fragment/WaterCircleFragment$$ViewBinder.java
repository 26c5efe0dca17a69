/*
 * Copies the view pager and tab strip found by resource id in the source into the target
 * fragment's fields. On unbind, it sets both fields back to null.
 */
package com.taltavex.module.watercircle.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class WaterCircleFragment$$ViewBinder<T extends com.taltavex.module.watercircle.fragment.WaterCircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and castView then converts the
    // found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.viewpager_water_circle, "field 'viewpager_water_circle'");
    target.viewpager_water_circle = finder.castView(view, R.id.viewpager_water_circle, "field 'viewpager_water_circle'");
    view = finder.findRequiredView(source, R.id.tablayout_wc_main, "field 'tablayout_wc_main'");
    target.tablayout_wc_main = finder.castView(view, R.id.tablayout_wc_main, "field 'tablayout_wc_main'");
  }

  @Override public void unbind(T target) {
    target.viewpager_water_circle = null;
    target.tablayout_wc_main = null;
  }
}
