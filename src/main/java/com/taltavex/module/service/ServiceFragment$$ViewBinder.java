/*
 * Connects the views of a ServiceFragment's layout to its fields and click handlers, and releases
 * those fields again. bind looks up each required view by id in source, casts it to the field's
 * type and stores it on target. Three of the views also get a click listener that calls the
 * fragment's matching method. unbind nulls the same seven fields so the fragment holds no view
 * references once its views are gone. The description strings passed to each lookup name the field
 * or method that needs that view.
 */
package com.taltavex.module.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is not in source, naming the field from its
   * description string, so every one of these ids must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_water_meter_container, "field 'container'");
    target.container = finder.castView(view, R.id.service_water_meter_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.service_linear_meter_add, "field 'addLinear' and method 'addMeterClick'");
    target.addLinear = finder.castView(view, R.id.service_linear_meter_add, "field 'addLinear'");
    // The debouncing listener drops repeat clicks that arrive before the previous click is
    // released, so a double tap calls addMeterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMeterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.service_grid_function, "field 'functionGrid'");
    target.functionGrid = finder.castView(view, R.id.service_grid_function, "field 'functionGrid'");
    view = finder.findRequiredView(source, R.id.service_grid_guide, "field 'guideGrid'");
    target.guideGrid = finder.castView(view, R.id.service_grid_guide, "field 'guideGrid'");
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_left, "field 'addressText' and method 'changeAddressClick'");
    target.addressText = finder.castView(view, R.id.action_bar_tvitem_left, "field 'addressText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "field 'waterMeterImg' and method 'waterMeterClick'");
    target.waterMeterImg = finder.castView(view, R.id.action_bar_tvitem_right, "field 'waterMeterImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.waterMeterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.service_bottom_banner, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.service_bottom_banner, "field 'bannerLayout'");
  }

  /**
   * Must clear exactly the fields bind assigns; a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.addLinear = null;
    target.functionGrid = null;
    target.guideGrid = null;
    target.addressText = null;
    target.waterMeterImg = null;
    target.bannerLayout = null;
  }
}
