/*
 * Connects ReportActivity's radio group and view pager fields to the views in its layout, after
 * the base binder has bound its own fields, and clears both again on unbind.
 */
package com.taltavex.module.drinkwater.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ReportActivity$$ViewBinder<T extends com.taltavex.module.drinkwater.report.ReportActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, quoting the field description, when the id is not in the layout. A
    // layout edit that drops either view therefore breaks binding as soon as bind runs.
    view = finder.findRequiredView(source, R.id.radiogroup_drinkwater_report, "field 'radiogroup_drinkwater_report'");
    target.radiogroup_drinkwater_report = finder.castView(view, R.id.radiogroup_drinkwater_report, "field 'radiogroup_drinkwater_report'");
    view = finder.findRequiredView(source, R.id.viewpager_drinkwater_report, "field 'viewpager_drinkwater_report'");
    target.viewpager_drinkwater_report = finder.castView(view, R.id.viewpager_drinkwater_report, "field 'viewpager_drinkwater_report'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.radiogroup_drinkwater_report = null;
    target.viewpager_drinkwater_report = null;
  }
}
