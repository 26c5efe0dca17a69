/*
 * ButterKnife view binder for AddMoikitActivity. bind looks up each view by id in the source,
 * casts it and stores it in the matching activity field, and makes a click on the scan text call
 * onScanClick. unbind sets the same fields back to null. Both methods call the superclass binder
 * first, so the base activity's views are handled before this class's own.
 */
package com.taltavex.module.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class AddMoikitActivity$$ViewBinder<T extends AddMoikitActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not in the layout, using the quoted description in its
    // message. The found view is also kept in view so the click listener below can be attached to
    // it.
    target.tv_scan = (TextView) finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onScanClick'"), R.id.tv_scan, "field 'tv_scan'");
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // rapid double tap does not start two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onScanClick();
      }
    });
    target.rv_cup = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_cup, "field 'rv_cup'"), R.id.rv_cup, "field 'rv_cup'");
    target.rl_empty = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'"), R.id.rl_empty, "field 'rl_empty'");
    target.iv_empty = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'"), R.id.iv_empty, "field 'iv_empty'");
    target.tv_empty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'"), R.id.tv_empty, "field 'tv_empty'");
    target.rl_other = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_other, "field 'rl_other'"), R.id.rl_other, "field 'rl_other'");
    target.tv_add_device_tip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_device_tip, "field 'tv_add_device_tip'"), R.id.tv_add_device_tip, "field 'tv_add_device_tip'");
    target.tv_add_device_solution = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_device_solution, "field 'tv_add_device_solution'"), R.id.tv_add_device_solution, "field 'tv_add_device_solution'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After unbind these activity fields are null, and the activity's callbacks that check tv_scan
    // or rv_cup for null depend on that.
    target.tv_scan = null;
    target.rv_cup = null;
    target.rl_empty = null;
    target.iv_empty = null;
    target.tv_empty = null;
    target.rl_other = null;
    target.tv_add_device_tip = null;
    target.tv_add_device_solution = null;
  }
}
