/*
 * Binds ReportWeekFragment's bar chart, pie chart and suggestion text fields to their views, and
 * sets all three back to null on unbind. It implements ButterKnife.ViewBinder itself rather than
 * extending another binder, so nothing else is bound or cleared with them.
 */
package com.taltavex.module.drinkwater.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class ReportWeekFragment$$ViewBinder<T extends com.taltavex.module.drinkwater.report.ReportWeekFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Every view is required. A missing id throws, naming the quoted field, and castView rejects a
    // view that does not fit the field's type.
    view = finder.findRequiredView(source, R.id.barchart_drinkwater_report_week, "field 'barchart_drinkwater_report_week'");
    target.barchart_drinkwater_report_week = finder.castView(view, R.id.barchart_drinkwater_report_week, "field 'barchart_drinkwater_report_week'");
    view = finder.findRequiredView(source, R.id.piechart_drinkwater_report_week, "field 'piechart_drinkwater_report_week'");
    target.piechart_drinkwater_report_week = finder.castView(view, R.id.piechart_drinkwater_report_week, "field 'piechart_drinkwater_report_week'");
    view = finder.findRequiredView(source, R.id.tv_suggest_drinkwater_report_week, "field 'tv_suggest_drinkwater_report_week'");
    target.tv_suggest_drinkwater_report_week = finder.castView(view, R.id.tv_suggest_drinkwater_report_week, "field 'tv_suggest_drinkwater_report_week'");
  }

  @Override public void unbind(T target) {
    target.barchart_drinkwater_report_week = null;
    target.piechart_drinkwater_report_week = null;
    target.tv_suggest_drinkwater_report_week = null;
  }
}
