/*
 * Binds ReportNewActivity's two bar chart fields, today's and the week's, to their views after the
 * base binder runs. On unbind it nulls them so the activity no longer holds those views.
 */
package com.taltavex.module.drinkwater.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ReportNewActivity$$ViewBinder<T extends com.taltavex.module.drinkwater.report.ReportNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id makes findRequiredView throw with the quoted field name, and castView checks
    // that the found view fits the BarChart field.
    view = finder.findRequiredView(source, R.id.barchart_drinkwater_report_today, "field 'barchart_drinkwater_report_today'");
    target.barchart_drinkwater_report_today = finder.castView(view, R.id.barchart_drinkwater_report_today, "field 'barchart_drinkwater_report_today'");
    view = finder.findRequiredView(source, R.id.barchart_drinkwater_report_week, "field 'barchart_drinkwater_report_week'");
    target.barchart_drinkwater_report_week = finder.castView(view, R.id.barchart_drinkwater_report_week, "field 'barchart_drinkwater_report_week'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.barchart_drinkwater_report_today = null;
    target.barchart_drinkwater_report_week = null;
  }
}
