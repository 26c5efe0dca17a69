/*
 * Binds the fragment's no-history text view and line chart to their layout views by id, and clears
 * both again in unbind. findRequiredView fails the whole bind when either id is absent from the
 * inflated view.
 */
package com.taltavex.module.waterfee.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;

public class WaterMeterRecordFragment$$ViewBinder<T extends WaterMeterRecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.noHistory = finder.castView((View) finder.findRequiredView(source, R.id.tv_watermeter_nohistory, "field 'noHistory'"), R.id.tv_watermeter_nohistory, "field 'noHistory'");
        target.lineChart = finder.castView((View) finder.findRequiredView(source, R.id.line_chart, "field 'lineChart'"), R.id.line_chart, "field 'lineChart'");
    }

    @Override
    public void unbind(T target) {
        target.noHistory = null;
        target.lineChart = null;
    }
}
