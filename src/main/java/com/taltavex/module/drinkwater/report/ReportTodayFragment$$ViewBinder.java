/*
 * Binds ReportTodayFragment's line chart, pie chart and suggestion text fields to views found in
 * the given source, and nulls all three on unbind. It implements ButterKnife.ViewBinder directly
 * instead of extending a base binder, so there is no superclass binding to run first or clear
 * afterwards.
 */
package com.taltavex.module.drinkwater.report;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class ReportTodayFragment$$ViewBinder<T extends com.taltavex.module.drinkwater.report.ReportTodayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup throws, naming the quoted field, when its id is missing, so all three views must
    // exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.linechart_drinkwater_report_today, "field 'linechart_drinkwater_report_today'");
    target.linechart_drinkwater_report_today = finder.castView(view, R.id.linechart_drinkwater_report_today, "field 'linechart_drinkwater_report_today'");
    view = finder.findRequiredView(source, R.id.piechart_drinkwater_report_today, "field 'piechart_drinkwater_report_today'");
    target.piechart_drinkwater_report_today = finder.castView(view, R.id.piechart_drinkwater_report_today, "field 'piechart_drinkwater_report_today'");
    view = finder.findRequiredView(source, R.id.tv_suggest_drinkwater_report_today, "field 'tv_suggest_drinkwater_report_today'");
    target.tv_suggest_drinkwater_report_today = finder.castView(view, R.id.tv_suggest_drinkwater_report_today, "field 'tv_suggest_drinkwater_report_today'");
  }

  @Override public void unbind(T target) {
    target.linechart_drinkwater_report_today = null;
    target.piechart_drinkwater_report_today = null;
    target.tv_suggest_drinkwater_report_today = null;
  }
}
