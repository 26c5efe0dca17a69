/*
 * Wires the water treasure screen: it looks up the four animated number views and the line chart,
 * and routes taps to the activity's handlers. Several views share a handler: the profit figure and
 * the total-profit layout both call incomeClick, and the volume figure and the action bar's right
 * icon both call totalVolClick. Each listener is a DebouncingOnClickListener, so a rapid double
 * tap runs the handler once. Every lookup is required, so the layout must contain all ten ids.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.me.view.MagicTextView;

public class WaterBaoActivity$$ViewBinder<T extends WaterBaoActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.water_bao_growthRate, "field 'growthRateText'");
        target.growthRateText = finder.castView(view, R.id.water_bao_growthRate, "field 'growthRateText'");
        view = finder.findRequiredView(source, R.id.water_bao_totalProfit, "field 'totalProfitText'");
        target.totalProfitText = finder.castView(view, R.id.water_bao_totalProfit, "field 'totalProfitText'");
        // This view is both stored in a field and given a click listener, so one lookup serves
        // both purposes.
        view = finder.findRequiredView(
                source, R.id.water_bao_profit, "field 'incomeText' and method 'incomeClick'");
        target.incomeText = finder.castView(view, R.id.water_bao_profit, "field 'incomeText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.incomeClick();
            }
        });
        view = finder.findRequiredView(
                source, R.id.water_bao_totaVol, "field 'totalVolText' and method 'totalVolClick'");
        target.totalVolText = finder.castView(view, R.id.water_bao_totaVol, "field 'totalVolText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.totalVolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.water_bao_line_chart, "field 'lineChart'");
        target.lineChart = finder.castView(view, R.id.water_bao_line_chart, "field 'lineChart'");
        // The help, total-profit layout, action bar icon, into and withdraw views only get
        // listeners and are never stored on the target.
        view = finder.findRequiredView(source, R.id.water_bao_help, "method 'helpClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.helpClick();
            }
        });
        // This second route into incomeClick lets the whole total-profit area open the profit
        // details, not only the number itself.
        view = finder.findRequiredView(source, R.id.water_bao_totalProfitLayout, "method 'incomeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.incomeClick();
            }
        });
        // The action bar's right icon comes from the shared action bar layout and opens the same
        // details screen as the volume figure.
        view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "method 'totalVolClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.totalVolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.water_bao_into, "method 'intoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.intoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.water_bao_withdraw, "method 'withdrawClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.withdrawClick();
            }
        });
    }

    /**
     * Unbind clears only the five stored fields; the click listeners attached in bind stay on
     * their views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.growthRateText = null;
        target.totalProfitText = null;
        target.incomeText = null;
        target.totalVolText = null;
        target.lineChart = null;
    }
}
